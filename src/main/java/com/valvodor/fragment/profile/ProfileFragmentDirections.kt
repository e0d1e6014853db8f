/*
 * Builds the navigation request from the profile screen to the detail screen. The private
 * constructor leaves the companion factory as the only way in. That factory wraps its four
 * arguments in a private data class, whose getActionId names the action and whose getArguments
 * packs the values into a Bundle under keys equal to the parameter names.
 */
package com.valvodor.fragment.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valvodor.R
import com.valvodor.data.model.Project
import java.io.Serializable

class ProfileFragmentDirections private constructor() {
    private data class ActionProfileFragmentToDetailFragment(
        val project: Project? = null,
        val selectedPosition: Int,
        val image: String,
        val id: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_profileFragment_to_detailFragment

        @SuppressWarnings("CheckResult")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The project is stored as a Parcelable if its class implements that interface,
                // otherwise as a Serializable. If it implements neither, the "project" key is not
                // written at all.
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
    }

    companion object {
        /**
         * Only project has a default, null; selectedPosition, image and id must always be given.
         */
        fun actionProfileFragmentToDetailFragment(
            project: Project? = null,
            selectedPosition: Int,
            image: String,
            id: Int
        ): NavDirections = ActionProfileFragmentToDetailFragment(project, selectedPosition, image,
            id)
    }
}
