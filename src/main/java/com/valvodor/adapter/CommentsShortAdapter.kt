/*
 * Shows at most the first two comments of a detail screen, followed by one footer row that reports
 * loading, failure or no result. The detail view model is asked for comments by refresh or by the
 * footer's retry button, and the results come back through change. change sets loadingState and
 * replaces the list, and the footer holder reads that shared state when it binds. Comment rows
 * send reply, report and delete actions back to the same view model and log analytics events.
 */
package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.CommentModel
import com.valvodor.viewmodel.DetailVM
import com.microsoft.appcenter.analytics.Analytics

/**
 * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
 * onBindViewHolder.
 */
private const val VIEW_TYPE_DEFAULT = 0
private const val VIEW_TYPE_LOADING = 1

class CommentsShortAdapter(private val viewModel: DetailVM) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val list = ArrayList<CommentModel>()
    /**
     * Starts as LOADING so the footer shows its pulsing loader until the first change call
     * arrives.
     */
    private var loadingState = LoadingState.LOADING

    enum class LoadingState {
        NO_RESULT,
        LOADING,
        ENDED,
        FAILED
    }

    /**
     * A null list means the load failed and keeps the current rows. An empty list gives NO_RESULT
     * when nothing is shown yet and ENDED otherwise. A non-empty list replaces the rows with its
     * first two items, so five incoming comments leave two rows plus the footer.
     */
    fun change(comments: List<CommentModel>?, hasNewAddedComment: Boolean?) {
        loadingState = when {
            comments == null -> LoadingState.FAILED
            comments.isEmpty() && list.isEmpty() -> LoadingState.NO_RESULT
            comments.isEmpty() && list.isNotEmpty() -> LoadingState.ENDED
            else -> {
                list.clear()
                // Only reached with a non-empty list, so index 0 exists. Flagging the newest
                // comment makes its row flash once when it is bound.
                hasNewAddedComment?.let { if (it) comments[0].hasAnimation = true }
                list.addAll(
                    if (comments.size > 2) comments.take(2) else comments
                )
                LoadingState.ENDED
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Clears the rows and shows the loader before requesting a fresh first page, so stale comments
     * are not shown while the request runs.
     */
    fun refresh() {
        loadingState = LoadingState.LOADING
        list.clear()
        viewModel.getComments(isNext = false, isRetry = false, hasNewAddedComment = false)
        notifyDataSetChanged()
    }

    // The row after the last comment is the loading/status footer
    override fun getItemViewType(position: Int): Int {
        return if (position == list.size) VIEW_TYPE_LOADING
        else VIEW_TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.row_comment, parent, false)
                DefaultViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_comment_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_DEFAULT -> (holder as DefaultViewHolder).bind(list[position])
            else -> (holder as LoadingViewHolder).bind()
        }
    }

    /**
     * One extra row for the footer. It is present even in ENDED state, where it binds as hidden,
     * so an empty list still has a count of 1.
     */
    override fun getItemCount(): Int {
        return list.size + 1
    }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_comment_avatar)
        private val ivReply: ImageView = itemView.findViewById(R.id.iv_comment_reply)
        private val ivReport: ImageView = itemView.findViewById(R.id.iv_comment_report)
        private val tvSenderName: TextView = itemView.findViewById(R.id.tv_comment_senderName)
        private val tvMsg: TextView = itemView.findViewById(R.id.tv_comment_msg)
        private val viewNewComment: View = itemView.findViewById(R.id.view_comment_new)

        fun bind(item: CommentModel) {
            Glide.with(ivAvatar.context).load(item.avatar).circleCrop().into(ivAvatar)
            ivAvatar.setOnClickListener { Analytics.trackEvent("AVATAR_OTHERS") }
            tvSenderName.setOnClickListener { Analytics.trackEvent("NAME_OTHERS") }
            tvSenderName.text = item.name
            tvMsg.text = item.message
            ivReply.setOnClickListener {
                Analytics.trackEvent("DETAIL_REPLY")
                // The reply target is set only when the comment has an id. The name is passed as
                // the text of item.name.
                item.id?.let { commentId -> viewModel.setReplyTo(commentId, item.name.toString()) }
            }

            if (item.hasAnimation) {
                // Alpha goes 0→1→0 over 800 ms, and repeatCount 1 plays it a second time, so the
                // highlight lasts 1600 ms in total.
                ObjectAnimator.ofFloat(viewNewComment, View.ALPHA, 0f, 1f, 0f).run {
                    duration = 800
                    interpolator = LinearInterpolator()
                    repeatCount = 1
                    start()
                }
            }

            // Own comments show a delete icon and everyone else's show a report icon. The click
            // handler below branches on the same flag.
            Glide.with(ivReport.context)
                .load(if (item.yours) R.drawable.ic_delete else R.drawable.ic_report)
                .into(ivReport)

            ivReport.setOnClickListener {
                // An own comment must carry an id here, because the !! throws on null. Reports go
                // through only for positive ids.
                if (item.yours) viewModel.showDeleteComment(item.id!!)
                else {
                    Analytics.trackEvent("DETAIL_REPORT_COMMENT")
                    if (item.id != null && item.id > 0) viewModel.showReportComment(item.id)
                }
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val base: ConstraintLayout = itemView.findViewById(R.id.base)
        private val clLoading: ConstraintLayout =
            itemView.findViewById(R.id.cl_comment_loading_loading)
        private val clFail: ConstraintLayout = itemView.findViewById(R.id.cl_comment_loading_fail)
        private val clNoResult: ConstraintLayout =
            itemView.findViewById(R.id.cl_comment_loading_noResult)
        private val ivRefresh: ImageView = itemView.findViewById(R.id.iv_comment_loading_retry)

        init {
            ivRefresh.setOnClickListener {
                // Shows the loader again at once and retries the first page. itemCount - 1 is the
                // footer's position, so only that row rebinds.
                loadingState = LoadingState.LOADING
                viewModel.getComments(isNext = false, isRetry = true, hasNewAddedComment = false)
                notifyItemChanged(itemCount - 1)
            }
        }

        /**
         * ENDED falls into the else branch and hides the whole footer. The other states show base
         * with exactly one of the three panels.
         */
        fun bind() {
            when (loadingState) {
                LoadingState.LOADING -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.VISIBLE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.GONE
                    isVisible(clLoading)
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

        /**
         * Pulses the view's alpha between 0.5 and 1 every 500 ms, reversing and repeating without
         * end. Each LOADING bind starts a new animator.
         */
        private fun isVisible(view: View) {
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }
}
