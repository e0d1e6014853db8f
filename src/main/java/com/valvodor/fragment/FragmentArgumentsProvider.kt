package com.valvodor.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Simple class to get fragment arguments as a function.
 */
internal class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    /**
     * Throws IllegalStateException when the fragment has no arguments, instead of returning null.
     */
    override fun invoke(): Bundle =
        fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
