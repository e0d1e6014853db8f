/*
 * Moves the two arguments an images screen needs, a list and an index, into and out of an Android
 * Bundle under the keys "imageList" and "position". toBundle stores the list as Parcelable or
 * Serializable, whichever ImageList implements. fromBundle reads both keys back and throws
 * IllegalArgumentException for a missing key or a null list. Both methods must use the same key
 * strings for a round trip to work.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.valvodor.data.model.ImageList
import java.io.Serializable

data class ImagesFragmentArgs(val imageList: ImageList, val position: Int) : NavArgs {
    @Suppress("UNCHECKED_CAST")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type implementing both interfaces is stored as
        // Parcelable.
        if(Parcelable::class.java.isAssignableFrom(ImageList::class.java)) {
            result.putParcelable("imageList", this.imageList as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(ImageList::class.java)) {
            result.putSerializable("imageList", this.imageList as Serializable)
        } else {
            throw UnsupportedOperationException(ImageList::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")

        }
        result.putInt("position", this.position)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): ImagesFragmentArgs {
            // Giving the Bundle this class loader lets it find the ImageList class while
            // unparcelling.
            bundle.classLoader = ImagesFragmentArgs::class.java.classLoader
            val __imageList : ImageList?
            if (bundle.containsKey("imageList")) {
                if (Parcelable::class.java.isAssignableFrom(ImageList::class.java) ||
                        Serializable::class.java.isAssignableFrom(ImageList::class.java)) {
                    // A plain get works whichever of the two forms toBundle used.
                    __imageList = bundle.get("imageList") as ImageList?
                } else {
                    throw UnsupportedOperationException(ImageList::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")

                }
                // A key that is present but holds null still fails, because imageList is non-null.
                if(__imageList == null) {
                    throw IllegalArgumentException("Argument \"imageList\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"imageList\" is missing and does not have an android:defaultValue")
            }
            // getInt alone would return 0 for an absent key, so this check makes a missing
            // position throw instead of defaulting to 0.
            if (bundle.containsKey("position")) {
                val  __position : Int
                __position = bundle.getInt("position")
                return ImagesFragmentArgs(__imageList, __position)
            } else {
                throw IllegalArgumentException("Required argument \"position\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
