/*
 * Provides the two navigation actions that leave the search screen: one passes a string array of
 * filters, and the other passes a project with a selected position, an image string and an id.
 * Each action is a private data class. Its getActionId names the target action, and its
 * getArguments packs its fields into a Bundle under keys that match the field names. Callers get
 * these actions only through the companion factories.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valvodor.R
import com.valvodor.data.model.Project
import java.io.Serializable

class SearchFragmentDirections private constructor() {
    private data class ActionSearchFragmentToFiltersFragment(
        val filters: Array<String>
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_searchFragment_to_filtersFragment

        override fun getArguments(): Bundle {
            return Bundle().apply {
                    putStringArray("filters", this@ActionSearchFragmentToFiltersFragment.filters)
            }
        }

        /**
         * Hashes the filters by the contents of the array, not by the array's identity.
         */
        override fun hashCode(): Int {
            return filters.contentHashCode()
        }
    }

    private data class ActionSearchFragmentToDetailFragment(
        val project: Project? = null,
        val selectedPosition: Int,
        val image: String,
        val id: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_searchFragment_to_detailFragment

        override fun getArguments(): Bundle {
            return Bundle().apply {
                // Chooses how to store the project by checking the Project class. It is stored as
                // a Parcelable if Project implements that interface, and otherwise as a
                // Serializable. If it implements neither, no "project" key is written. A null
                // project is stored as null under whichever key is chosen.
                if (Parcelable::class.java.isAssignableFrom(Project::class.java)) {
                    putParcelable("project", this@ActionSearchFragmentToDetailFragment.project as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Project::class.java)) {
                    putSerializable("project", this@ActionSearchFragmentToDetailFragment.project as
                            Serializable?)
                }
                putInt("selectedPosition", this@ActionSearchFragmentToDetailFragment.selectedPosition)
                putString("image", this@ActionSearchFragmentToDetailFragment.image)
                putInt("id", this@ActionSearchFragmentToDetailFragment.id)
            }
        }
    }

    companion object {
        fun actionSearchFragmentToFiltersFragment(filters: Array<String>): NavDirections =
                ActionSearchFragmentToFiltersFragment(filters)

        fun actionSearchFragmentToDetailFragment(
            project: Project? = null,
            selectedPosition: Int,
            image: String,
            id: Int
        ): NavDirections = ActionSearchFragmentToDetailFragment(project, selectedPosition,
                image, id)
    }
}
