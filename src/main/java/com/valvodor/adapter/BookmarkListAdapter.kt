/*
 * Shows a paged list of bookmarked projects followed by one trailing status row that reports
 * whether more pages are loading, failed, ended or never had results. Each page result from the
 * view model comes in through change, which appends non-empty pages and sets loadingState from the
 * page and what is already shown. getItemCount always adds that one trailing row. Each bind of the
 * row reads the shared loadingState to pick which block to show. The retry icon on that row resets
 * the state and asks BookmarksVM for the same page again.
 */
package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.data.model.Project
import com.valvodor.viewmodel.profile.BookmarksVM

/**
 * View type ids returned by getItemViewType; only the position one past the last project gets the
 * loading type.
 */
private const val VIEW_TYPE_DEFAULT = 0
private const val VIEW_TYPE_LOADING = 1

class BookmarkListAdapter constructor(
    private val viewModel: BookmarksVM
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class LoadingState { NO_RESULT, LOADING, ENDED, FAILED }

    /**
     * Shared between change, the retry click and each bind of the trailing row, so it must be set
     * before the row is notified.
     */
    internal var loadingState = LoadingState.LOADING
    private var list: ArrayList<Project> = ArrayList()
    /**
     * Maps a page result to a state: null with nothing shown means the first load is pending, and
     * null after items means failure. An empty page on an empty list means no result, and an empty
     * page after items means the end. Example: with 10 projects shown, a page of 5 grows the list
     * to 15 and keeps LOADING. Only non-empty pages are appended, without any duplicate check.
     */
    fun change(newList: ArrayList<Project>?) {
        loadingState = when {
            newList == null && list.isEmpty() -> LoadingState.LOADING
            newList == null -> LoadingState.FAILED
            newList.isEmpty() && list.isEmpty() -> LoadingState.NO_RESULT
            newList.isEmpty() && list.isNotEmpty() -> LoadingState.ENDED
            else -> {
                list.addAll(newList)
                LoadingState.LOADING
            }
        }

        // A full refresh covers both the appended rows and the trailing row, whose look may have
        // changed.
        notifyDataSetChanged()
    }

    /**
     * The trailing row sits at index list.size; with 3 projects, positions 0 to 2 are projects and
     * position 3 is the status row.
     */
    override fun getItemViewType(position: Int): Int = if (position == list.size) VIEW_TYPE_LOADING else VIEW_TYPE_DEFAULT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_bookmark, parent, false)
                DefaultViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_comment_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder.itemViewType) {
        VIEW_TYPE_DEFAULT -> {
            holder as DefaultViewHolder
            holder.bind(list[position])
        }
        else -> {
            holder as LoadingViewHolder
            holder.bind()
        }
    }

    /**
     * One extra for the status row, so even an empty list shows one row.
     */
    override fun getItemCount(): Int = list.size + 1

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val base: ConstraintLayout = itemView.findViewById(R.id.base)
        private val clLoading: ConstraintLayout = itemView.findViewById(R.id.cl_comment_loading_loading)
        private val clFail: ConstraintLayout = itemView.findViewById(R.id.cl_comment_loading_fail)
        private val clNoResult: ConstraintLayout = itemView.findViewById(R.id.cl_comment_loading_noResult)
        private val ivRefresh: ImageView = itemView.findViewById(R.id.iv_comment_loading_retry)

        init {
            // Retry: show the loading state again on the trailing loading row and ask the same
            // page again
            ivRefresh.setOnClickListener {
                // Setting the state before notifying makes the rebound row show the loading block
                // at once.
                loadingState = LoadingState.LOADING
                viewModel.getProjects(isNext = false, isRetry = true)
                notifyItemChanged(itemCount - 1)
            }
        }

        /**
         * ENDED reaches the else branch and collapses the row by hiding its base.
         */
        fun bind() {
            when (loadingState) {
                LoadingState.LOADING -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.VISIBLE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.GONE

                    clLoading.isVisible()
                }
                LoadingState.FAILED -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.VISIBLE
                }
                LoadingState.NO_RESULT -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.VISIBLE
                    clFail.visibility = View.GONE
                }
                else -> {
                    base.visibility = View.GONE
                }
            }
        }

        // Pulsing alpha animation for the loading indicator
        private fun View.isVisible() {
            // Fades between half and full alpha over 500 ms each way, reversing forever, so one
            // full pulse takes 1000 ms.
            ObjectAnimator.ofFloat(this, View.ALPHA, 0.5f, 1.0f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base: ConstraintLayout = itemView.findViewById(R.id.base)
        private val ivDelete: ImageView = itemView.findViewById(R.id.iv_bookmark_delete)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_bookmark_title)

        fun bind(item: Project) {
            ivDelete.setOnClickListener {
                // Not implemented yet
            }

            base.setOnClickListener {
                // Not implemented yet
            }
        }
    }

}
