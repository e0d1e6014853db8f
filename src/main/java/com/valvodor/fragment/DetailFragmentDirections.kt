/*
 * Builds the navigation actions that leave the detail screen, each pairing an action id from R
 * with a Bundle of arguments for the destination. The class cannot be instantiated, so callers use
 * the companion factory functions, which return the private action classes as NavDirections. The
 * navigation library calls getActionId to choose the route and getArguments to get the Bundle. The
 * Bundle's keys must match the names the destination reads.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.valvodor.R
import com.valvodor.data.model.CommentsResponse
import com.valvodor.data.model.ImageList
import java.io.Serializable

class DetailFragmentDirections private constructor() {
    private data class ActionDetailFragmentToCommentsFragment(
            val isBlog: Boolean,
            val id: Int,
            val firstCommentResponse: CommentsResponse?,
            val replyTo: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_detailFragment_to_commentsFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putBoolean("isBlog", this.isBlog)
                result.putInt("id", this.id)
                // firstCommentResponse is nullable, so its key is written even when the value is
                // null, and the destination sees a present key holding null. If CommentsResponse
                // implements neither Parcelable nor Serializable, the exception is thrown when
                // navigation asks for the arguments, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
                    result.putParcelable("firstCommentResponse", this.firstCommentResponse as
                            Parcelable?)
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

    private data class ActionDetailFragmentToImagesFragment(
            val imageList: ImageList,
            val position: Int
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_detailFragment_to_imagesFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // imageList is non-null, so it is cast without a null allowance. The same
                // exception applies if ImageList implements neither interface.
                if (Parcelable::class.java.isAssignableFrom(ImageList::class.java)) {
                    result.putParcelable("imageList", this.imageList as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ImageList::class.java)) {
                    result.putSerializable("imageList", this.imageList as Serializable)
                } else {
                    throw UnsupportedOperationException(ImageList::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putInt("position", this.position)
                return result
            }
    }

    private data class ActionDetailFragmentToOrderFragmentDialog(
            val projectId: Int,
            val profileName: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_detailFragment_to_orderFragmentDialog

        override fun getArguments(): Bundle {
                // Only an Int and a String are stored, so no type check is needed, and each value
                // goes in under its own property name.
                val result = Bundle()
                result.putInt("projectId", this.projectId)
                result.putString("profileName", this.profileName)
                return result
            }
    }

    private data class ActionDetailFragmentToChatFragment(
            val heId: String,
            val heName: String,
            val heAvatar: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_detailFragment_to_chatFragment

        override fun getArguments(): Bundle {
                // All three values are stored exactly as given under heId, heName and heAvatar.
                val result = Bundle()
                result.putString("heId", this.heId)
                result.putString("heName", this.heName)
                result.putString("heAvatar", this.heAvatar)
                return result
            }
    }

    companion object {
        /**
         * Returns a new action object on each call, and nothing is cached.
         */
        fun actionDetailFragmentToCommentsFragment(
            isBlog: Boolean,
            id: Int,
            firstCommentResponse: CommentsResponse?,
            replyTo: Int
        ): NavDirections = ActionDetailFragmentToCommentsFragment(isBlog, id,
                firstCommentResponse, replyTo)

        /**
         * position is stored without being checked against the size of imageList.
         */
        fun actionDetailFragmentToImagesFragment(imageList: ImageList, position: Int): NavDirections =
                ActionDetailFragmentToImagesFragment(imageList, position)

        fun actionDetailFragmentToOrderFragmentDialog(projectId: Int,
                                                      profileName: String): NavDirections =
                ActionDetailFragmentToOrderFragmentDialog(projectId, profileName)

        /**
         * The three Strings are taken in heId, heName, heAvatar order. Swapping them still
         * compiles but puts each value under the wrong key.
         */
        fun actionDetailFragmentToChatFragment(
            heId: String,
            heName: String,
            heAvatar: String
        ): NavDirections = ActionDetailFragmentToChatFragment(heId, heName, heAvatar)
    }
}
