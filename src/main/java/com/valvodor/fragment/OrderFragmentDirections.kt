/*
 * Builds the navigation action from the order screen to the profile screen. It carries one
 * openOrder flag in its arguments Bundle, and callers get it only through the companion factory,
 * where openOrder defaults to false.
 */
package com.valvodor.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvodor.R

class OrderFragmentDirections private constructor() {
    private data class ActionOrderFragmentToProfileFragment(
        val openOrder: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_orderFragment_to_profileFragment

        override fun getArguments(): Bundle {
            return Bundle().apply {
                    putBoolean("openOrder", this@ActionOrderFragmentToProfileFragment.openOrder)
            }
        }
    }

    companion object {
        fun actionOrderFragmentToProfileFragment(openOrder: Boolean = false): NavDirections =
                ActionOrderFragmentToProfileFragment(openOrder)
    }
}
