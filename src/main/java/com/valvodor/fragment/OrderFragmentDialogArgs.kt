/*
 * Carries the two arguments a dialog destination needs, a project id and a profile name, to and
 * from a Bundle under the keys "projectId" and "profileName". toBundle writes both values, and
 * fromBundle reads them back. fromBundle throws IllegalArgumentException if the bundle lacks
 * either key.
 */
package com.valvodor.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class OrderFragmentDialogArgs(
    val projectId: Int,
    val profileName: String
) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().apply {
                putInt("projectId", this@OrderFragmentDialogArgs.projectId)
                putString("profileName", this@OrderFragmentDialogArgs.profileName)
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderFragmentDialogArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.setClassLoader(OrderFragmentDialogArgs::class.java.classLoader)
            val __projectId : Int
            if (bundle.containsKey("projectId")) {
                __projectId = bundle.getInt("projectId")
            } else {
                throw IllegalArgumentException("Required argument \"projectId\" is missing and does not have an android:defaultValue")
            }
            val __profileName : String?
            if (bundle.containsKey("profileName")) {
                __profileName = bundle.getString("profileName")
                // A key that is present but holds a null value also fails, because profileName is
                // declared non-null.
                if (__profileName == null) {
                    throw IllegalArgumentException("Argument \"profileName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"profileName\" is missing and does not have an android:defaultValue")
            }
            return OrderFragmentDialogArgs(__projectId, __profileName)
        }
    }
}
