/*
 * Builds the navigation action from the order dialog to the profile screen, whose only argument is
 * the openOrder flag, false unless the caller passes true. Callers can only get it through the
 * companion factory.
 */
package com.valvodor.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvodor.R

class OrderFragmentDialogDirections private constructor() {
    private data class ActionOrderFragmentDialogToProfileFragment(
        val openOrder: Boolean = false
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_orderFragmentDialog_to_profileFragment

        override fun getArguments(): Bundle {
            return Bundle().apply {
                    putBoolean("openOrder", this@ActionOrderFragmentDialogToProfileFragment.openOrder)
            }
        }
    }

    companion object {
        fun actionOrderFragmentDialogToProfileFragment(openOrder: Boolean = false): NavDirections =
                ActionOrderFragmentDialogToProfileFragment(openOrder)
    }
}
