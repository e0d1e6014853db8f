/*
 * Builds the navigation requests that lead away from the blog detail screen: to comments, to
 * another blog entry, to a project detail and to an order dialog. Callers must go through the
 * companion factory functions, since each request class is private. Each factory returns a data
 * class that pairs an action id with the argument Bundle the destination reads. That Bundle is
 * built anew on every getArguments call, under fixed string keys that must match what the
 * destination expects.
 */
package com.valvodor.fragment.blog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valvodor.R
import com.valvodor.data.model.CommentsResponse
import com.valvodor.data.model.Project
import java.io.Serializable

class BlogDetailFragmentDirections private constructor() {
  /**
   * Being a data class, two requests with the same four values compare equal.
   */
  private data class ActionBlogDetailToComments(
    val isBlog: Boolean,
    val id: Int,
    val firstCommentResponse: CommentsResponse?,
    val replyTo: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_blogDetail_to_comments

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putBoolean("isBlog", this.isBlog)
        result.putInt("id", this.id)
        // The type is tested at runtime with Parcelable first, so a type that implements both is
        // stored as Parcelable. A null firstCommentResponse is still written under its key.
        if (Parcelable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
          result.putParcelable("firstCommentResponse", this.firstCommentResponse as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
          result.putSerializable("firstCommentResponse", this.firstCommentResponse as
              Serializable?)
        } else {
          // This throws only when getArguments runs, not when the factory builds the request.
          throw UnsupportedOperationException(CommentsResponse::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putInt("replyTo", this.replyTo)
        return result
      }
  }

  private data class ActionBlogDetailToBlogDetail(
    val id: Int,
    val title: String
  ) : NavDirections {
    /**
     * Uses the same id and title keys as the list screen's request to the detail screen.
     */
    override fun getActionId(): Int = R.id.action_blogDetail_to_blogDetail

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("id", this.id)
        result.putString("title", this.title)
        return result
      }
  }

  private data class ActionBlogDetailFragmentToDetailFragment(
    val project: Project? = null,
    val selectedPosition: Int,
    val image: String,
    val id: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_blogDetailFragment_to_detailFragment

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Unlike the comments request, this has no failing branch. If Project is neither
        // Parcelable nor Serializable, the project key is simply left out of the Bundle.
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

  private data class ActionBlogDetailFragmentToOrderFragmentDialog(
    val projectId: Int,
    val profileName: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_blogDetailFragment_to_orderFragmentDialog

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putInt("projectId", this.projectId)
        result.putString("profileName", this.profileName)
        return result
      }
  }

  companion object {
    fun actionBlogDetailToComments(
      isBlog: Boolean,
      id: Int,
      firstCommentResponse: CommentsResponse?,
      replyTo: Int
    ): NavDirections = ActionBlogDetailToComments(isBlog, id, firstCommentResponse, replyTo)

    fun actionBlogDetailToBlogDetail(id: Int, title: String): NavDirections =
        ActionBlogDetailToBlogDetail(id, title)

    /**
     * The null default for project can be used only with named arguments, since the later
     * parameters have no defaults.
     */
    fun actionBlogDetailFragmentToDetailFragment(
      project: Project? = null,
      selectedPosition: Int,
      image: String,
      id: Int
    ): NavDirections = ActionBlogDetailFragmentToDetailFragment(project, selectedPosition, image, id)

    fun actionBlogDetailFragmentToOrderFragmentDialog(projectId: Int, profileName: String):
        NavDirections = ActionBlogDetailFragmentToOrderFragmentDialog(projectId, profileName)
  }
}
