/*
 * Builds the navigation request from the blog list to a blog detail screen, carrying the entry's
 * id and title.
 */
package com.valvodor.fragment.blog

import android.os.Bundle
import androidx.navigation.NavDirections
import com.valvodor.R

class BlogListFragmentDirections private constructor() {
  private data class ActionBlogListToDetail(
    val id: Int,
    val title: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_blogList_to_detail

    @SuppressWarnings("CheckResult")
    override fun getArguments(): Bundle {
        // The id and title keys match those written by actionBlogDetailToBlogDetail.
        val result = Bundle()
        result.putInt("id", this.id)
        result.putString("title", this.title)
        return result
      }
  }

  companion object {
    fun actionBlogListToDetail(id: Int, title: String): NavDirections =
        ActionBlogListToDetail(id, title)
  }
}
