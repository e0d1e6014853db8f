/*
 * Carries the four arguments a detail screen receives and converts them to and from a Bundle.
 * toBundle writes each property under a key named after it, and fromBundle reads the same keys
 * back to rebuild the object. Both sides must agree on keys and types, so renaming a key or
 * changing a type on only one side breaks the round trip.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.valvodor.data.model.Project
import java.io.Serializable

data class DetailFragmentArgs(
        val project: Project? = null,
        val selectedPosition: Int,
        val image: String,
        val id: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If Project implements Parcelable it is written as Parcelable, otherwise as Serializable.
        // If it implements neither, no "project" key is written and fromBundle returns null for
        // it.
        if (Parcelable::class.java.isAssignableFrom(Project::class.java)) {
            result.putParcelable("project", this.project as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Project::class.java)) {
            result.putSerializable("project", this.project as Serializable?)
        }
        result.putInt("selectedPosition", this.selectedPosition)
        result.putString("image", this.image)
        result.putInt("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailFragmentArgs {
            // Set before any read so that parcelled values such as the Project can be rebuilt
            // using this app's classes.
            bundle.classLoader = DetailFragmentArgs::class.java.classLoader
            val __project : Project?
            if (bundle.containsKey("project")) {
                if (Parcelable::class.java.isAssignableFrom(Project::class.java) ||
                        Serializable::class.java.isAssignableFrom(Project::class.java)) {
                    __project = bundle.get("project") as Project?
                } else {
                    throw UnsupportedOperationException(Project::class.java.name + " must " +
                            "implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __project = null
            }
            // selectedPosition, image and id have no default. A missing key throws instead of
            // falling back to 0 or an empty value.
            val __selectedPosition : Int
            if (bundle.containsKey("selectedPosition")) {
                __selectedPosition = bundle.getInt("selectedPosition")
            } else {
                throw IllegalArgumentException("Required argument \"selectedPosition\" is missing " +
                        "and does not have an android:defaultValue")
            }
            val __image : String?
            if (bundle.containsKey("image")) {
                __image = bundle.getString("image")
                // A key that is present but holds null still fails here with
                // IllegalArgumentException, because image is non-null.
                requireNotNull(__image) { "Argument \"image\" is marked as non-null but was passed a null value." }
            } else {
                throw IllegalArgumentException("Required argument \"image\" is missing " +
                        "and does not have an android:defaultValue")
            }
            val __id : Int
            if (bundle.containsKey("id")) {
                __id = bundle.getInt("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return DetailFragmentArgs(__project, __selectedPosition, __image, __id)
        }
    }
}
