/*
 * Builds the NavDirections for the three navigation actions that leave the home screen. Each
 * companion factory returns either a fixed action or a private data class that holds the
 * arguments. That class packs them into a Bundle under string keys when getArguments is called, so
 * the receiving screens must read the same keys.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvodor.R
import com.valvodor.data.model.Project
import java.io.Serializable

class HomeFragmentDirections private constructor() {
  companion object {
    /**
     * project comes first and has a default, so callers who leave it out must pass the other
     * arguments by name.
     */
    fun actionHomeFragmentToDetailFragment(
      project: Project? = null,
      selectedPosition: Int,
      image: String,
      id: Int,
    ): NavDirections = ActionHomeFragmentToDetailFragment(project, selectedPosition, image, id)

    /**
     * This action carries no arguments, so an ActionOnlyNavDirections with only the action id is
     * enough.
     */
    fun actionHomeFragmentToOrder(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_order)

    fun actionHomeFragmentToBlogDetail(id: Int, title: String): NavDirections =
        ActionHomeFragmentToBlogDetail(id, title)
  }

  /**
   * Being a data class, two instances with equal argument values compare equal.
   */
  private data class ActionHomeFragmentToDetailFragment(
    val project: Project?,
    val selectedPosition: Int,
    val image: String,
    val id: Int,
  ) : NavDirections {
    override fun getActionId(): Int =
      R.id.action_homeFragment_to_detailFragment

    override fun getArguments(): Bundle =
      Bundle().apply {
        // Parcelable is checked first, so a Project that is both kinds is stored as Parcelable. If
        // it is neither, no "project" key is written. A null project is still stored as null.
        if (Parcelable::class.java.isAssignableFrom(Project::class.java)) {
          putParcelable("project", this@ActionHomeFragmentToDetailFragment.project as
              Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Project::class.java)) {
          putSerializable("project", this@ActionHomeFragmentToDetailFragment.project as
              Serializable?)
        }
        putInt("selectedPosition", this@ActionHomeFragmentToDetailFragment.selectedPosition)
        putString("image", this@ActionHomeFragmentToDetailFragment.image)
        putInt("id", this@ActionHomeFragmentToDetailFragment.id)
      }
  }

  private data class ActionHomeFragmentToBlogDetail(
    val id: Int,
    val title: String,
  ) : NavDirections {
    override fun getActionId(): Int =
      R.id.action_homeFragment_to_blogDetail

    /**
     * The keys "id" and "title" are what the blog detail screen must read back.
     */
    override fun getArguments(): Bundle =
      Bundle().apply {
        putInt("id", this@ActionHomeFragmentToBlogDetail.id)
        putString("title", this@ActionHomeFragmentToBlogDetail.title)
      }
  }
}
