/*
 * Carries the blog detail screen's id and title arguments and converts them to and from a Bundle
 * under the keys "id" and "title". fromBundle throws IllegalArgumentException when either key is
 * missing or when title is null.
 */
package com.valvodor.fragment.blog

import android.os.Bundle
import androidx.navigation.NavArgs

data class BlogDetailFragmentArgs(
  public val id: Int,
  public val title: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("id", this.id)
    result.putString("title", this.title)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BlogDetailFragmentArgs {
      // The class loader is set before any value is read, so the Bundle can unparcel its contents
      // with this app's classes.
      bundle.setClassLoader(BlogDetailFragmentArgs::class.java.classLoader)
      val __id : Int
      if (bundle.containsKey("id")) {
        __id = bundle.getInt("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // A "title" key that is present but holds null is still rejected, because title is a
        // non-null String.
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      return BlogDetailFragmentArgs(__id, __title)
    }
  }
}
