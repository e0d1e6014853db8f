/*
 * Holds the arguments of a comments screen and moves them into and out of a Bundle under the keys
 * isBlog, id, firstCommentResponse and replyTo. firstCommentResponse is the only nullable field.
 * It is stored as Parcelable or Serializable, depending on which interface CommentsResponse
 * implements, checked by reflection at run time. fromBundle requires every key to be present, even
 * when firstCommentResponse holds null.
 */
package com.valvodor.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.valvodor.data.model.CommentsResponse
import java.io.Serializable

data class CommentsFragmentArgs(
  val isBlog: Boolean,
  val id: Int,
  val firstCommentResponse: CommentsResponse?,
  val replyTo: Int
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putBoolean("isBlog", this.isBlog)
    result.putInt("id", this.id)
    // Parcelable is tried first, so a type that implements both interfaces is written with
    // putParcelable. A type that implements neither makes toBundle throw before replyTo is
    // written.
    if (Parcelable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
      result.putParcelable("firstCommentResponse", this.firstCommentResponse as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
      result.putSerializable("firstCommentResponse",
          this.firstCommentResponse as Serializable?)
    } else {
      throw UnsupportedOperationException(CommentsResponse::class.java.getName() +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putInt("replyTo", this.replyTo)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CommentsFragmentArgs {
      bundle.setClassLoader(CommentsFragmentArgs::class.java.classLoader)
      val __isBlog : Boolean
      // getBoolean and getInt return false or 0 for an absent key, so only containsKey tells a
      // missing argument apart from a stored default.
      if (bundle.containsKey("isBlog")) {
        __isBlog = bundle.getBoolean("isBlog")
      } else {
        throw IllegalArgumentException("Required argument \"isBlog\" is missing and does not have an android:defaultValue")
      }
      val __id : Int
      if (bundle.containsKey("id")) {
        __id = bundle.getInt("id")
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      val __firstCommentResponse : CommentsResponse?
      if (bundle.containsKey("firstCommentResponse")) {
        if (Parcelable::class.java.isAssignableFrom(CommentsResponse::class.java) ||
            Serializable::class.java.isAssignableFrom(CommentsResponse::class.java)) {
          // The cast allows null, so a present key holding null gives a null firstCommentResponse.
          // For example, isBlog=true, id=5, firstCommentResponse=null and replyTo=0 give
          // CommentsFragmentArgs(true, 5, null, 0).
          __firstCommentResponse = bundle.get("firstCommentResponse") as CommentsResponse?
        } else {
          throw UnsupportedOperationException(CommentsResponse::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firstCommentResponse\" is missing and does not have an android:defaultValue")
      }
      val __replyTo : Int
      if (bundle.containsKey("replyTo")) {
        __replyTo = bundle.getInt("replyTo")
      } else {
        throw IllegalArgumentException("Required argument \"replyTo\" is missing and does not have an android:defaultValue")
      }
      return CommentsFragmentArgs(__isBlog, __id, __firstCommentResponse, __replyTo)
    }
  }
}
