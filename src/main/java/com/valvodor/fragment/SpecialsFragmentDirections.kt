/*
 * Builds the NavDirections that lead from the specials screen to the detail, comments, chat list
 * and blog list destinations. Callers use the companion factory methods. The two private data
 * classes hold typed arguments and turn them into a Bundle only when the navigation library calls
 * getArguments. The chat list and blog list actions carry no arguments. Bundle keys must match the
 * argument names that the target destinations read.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.valvodor.R
import com.valvodor.data.model.CommentsResponse
import com.valvodor.data.model.Project
import java.io.Serializable

class SpecialsFragmentDirections private constructor() {
  /**
   * Holds the detail screen's arguments. Because project defaults to null, callers may leave it
   * out, but selectedPosition, image and id are required.
   */
  private data class ActionSpecialsFragmentToDetailFragment(
    public val project: Project? = null,
    public val selectedPosition: Int,
    public val image: String,
    public val id: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_specialsFragment_to_detailFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        // Project is stored according to the interface it implements, checked at runtime. If it
        // implements neither, no "project" key is written and the other three values are still
        // added.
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

  private data class ActionSpecialsFragmentToCommentsFragment(
    public val isBlog: Boolean,
    public val id: Int,
    public val firstCommentResponse: CommentsResponse?,
    public val replyTo: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_specialsFragment_to_commentsFragment

    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("isBlog", this.isBlog)
        result.putInt("id", this.id)
        // Unlike the detail action, this one has an else branch. If CommentsResponse is neither
        // Parcelable nor Serializable, getArguments throws instead of leaving the key out.
        if (Parcelable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
          result.putParcelable("firstCommentResponse",
              this.firstCommentResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
          result.putSerializable("firstCommentResponse",
              this.firstCommentResponse as Serializable?)
        } else {
          throw UnsupportedOperationException(CommentsResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("replyTo", this.replyTo)
        return result
      }
  }

  /**
   * Each factory method returns the NavDirections interface, so the private classes stay hidden
   * and callers pass the result straight to a NavController.
   */
  public companion object {
    public fun actionSpecialsFragmentToDetailFragment(
      project: Project? = null,
      selectedPosition: Int,
      image: String,
      id: Int
    ): NavDirections = ActionSpecialsFragmentToDetailFragment(project, selectedPosition, image, id)

    public fun
        actionSpecialsFragmentToCommentsFragment(
      isBlog: Boolean,
      id: Int,
      firstCommentResponse: CommentsResponse?,
      replyTo: Int
    ): NavDirections = ActionSpecialsFragmentToCommentsFragment(isBlog, id, firstCommentResponse,
        replyTo)

    public fun actionSpecialsFragmentToChatListFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_specialsFragment_to_chatListFragment)

    public fun actionSpecialsFragmentToBlogList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_specialsFragment_to_blogList)
  }
}
