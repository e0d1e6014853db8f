package com.valvodor.fragment

import androidx.fragment.app.Fragment

/**
 * Simple class to get fragment itself as a function.
 */
internal class OwnerFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call, creating nothing.
     */
    override fun invoke() = fragment
}
