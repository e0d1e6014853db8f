/*
 * Carries the three string arguments a chat screen needs and moves them into and out of a Bundle
 * under the keys heId, heName and heAvatar. toBundle writes each field. fromBundle reads each one
 * back and rejects a bundle where any key is absent or holds null, so passing a toBundle result to
 * fromBundle gives an equal instance.
 */
package com.valvodor.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class ChatFragmentArgs(
  val heId: String,
  val heName: String,
  val heAvatar: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("heId", this.heId)
    result.putString("heName", this.heName)
    result.putString("heAvatar", this.heAvatar)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChatFragmentArgs {
      bundle.setClassLoader(ChatFragmentArgs::class.java.classLoader)
      val __heId : String?
      if (bundle.containsKey("heId")) {
        __heId = bundle.getString("heId")
        if (__heId == null) {
          throw IllegalArgumentException("Argument \"heId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"heId\" is missing and does not have an android:defaultValue")
      }
      val __heName : String?
      if (bundle.containsKey("heName")) {
        __heName = bundle.getString("heName")
        if (__heName == null) {
          throw IllegalArgumentException("Argument \"heName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"heName\" is missing and does not have an android:defaultValue")
      }
      val __heAvatar : String?
      if (bundle.containsKey("heAvatar")) {
        __heAvatar = bundle.getString("heAvatar")
        if (__heAvatar == null) {
          throw IllegalArgumentException("Argument \"heAvatar\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"heAvatar\" is missing and does not have an android:defaultValue")
      }
      // Reached only when all three checks passed, so each local is non-null and fits the non-null
      // constructor parameters.
      return ChatFragmentArgs(__heId, __heName, __heAvatar)
    }
  }
}
