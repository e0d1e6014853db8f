/*
 * Applies each comments result to the detail screen's short comments list. The pair's second value
 * goes to the adapter and, when true, also scrolls the page down to the comments. The
 * show-comments label is hidden when the result or its list is null or empty.
 */
package com.valvodor.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.valvodor.adapter.CommentsShortAdapter
import com.valvodor.data.model.CommentsResponse

internal class CommentsObserver(
    val fragment: DetailFragment
) : Observer<Pair<CommentsResponse?, Boolean>?> {
    override fun onChanged(result: Pair<CommentsResponse?, Boolean>?) {
        (fragment.binding.rvDetailComment.adapter as CommentsShortAdapter)
            .change(result?.first?.results, result?.second)

        if (result?.second == true) {
            // Posting runs the scroll after pending layout, so the content height includes the new
            // comments.
            fragment.binding.nestedScrollView.post(
                ScrollToCommentsRunnable(
                    this
                )
            )
        }

        result?.first?.results.let {
            if (it.isNullOrEmpty()) {
                fragment.binding.tvDetailShowComments.visibility = View.GONE
            } else {
                fragment.binding.tvDetailShowComments.visibility = View.VISIBLE
            }
        }
    }
}
