/*
 * Converts the single boolean navigation argument openOrder between a Bundle and a typed value.
 * toBundle writes it under the key "openOrder", and fromBundle reads it back.
 */
package com.valvodor.fragment.profile

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class ProfileFragmentArgs(
    val openOrder: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("openOrder", this.openOrder)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
            bundle.classLoader = ProfileFragmentArgs::class.java.classLoader
            val __openOrder : Boolean
            // A missing key gives false, which matches the constructor's default.
            if (bundle.containsKey("openOrder")) {
                __openOrder = bundle.getBoolean("openOrder")
            } else {
                __openOrder = false
            }
            return ProfileFragmentArgs(__openOrder)
        }
    }
}
