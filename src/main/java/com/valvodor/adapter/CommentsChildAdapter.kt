/*
 * Shows the replies under one parent comment in a nested list, with one footer row at the end
 * whose look follows loadingState. change takes each fetched page from the caller, appends it (or
 * replaces the list when a new comment was added), picks the next state and rebinds everything,
 * while clear resets to an empty list in the loading state. The footer's show-more and retry
 * buttons call back into mainAdapter with this adapter's parent id and position. Reply, report and
 * delete taps on a reply row go to the shared CommentsVM.
 */
@file:JvmName("CommentsChildAdapterKt")

package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.CommentModel
import com.valvodor.viewmodel.CommentsVM
import com.microsoft.appcenter.analytics.Analytics

/**
 * Used for every row except the last one.
 */
private const val VIEW_TYPE_DEFAULT = 0

/**
 * Used only for the footer row at index list.size.
 */
private const val VIEW_TYPE_LOADING = 1

/**
 * Each instance is bound to one parent comment, so parentCommentId and parentCommentPosition are
 * fixed for its lifetime and passed back on every footer request.
 */
class CommentsChildAdapter(
    val viewModel: CommentsVM,
    val mainAdapter: CommentsFullAdapter,
    private val parentCommentPosition: Int,
    private val parentCommentId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts as LOADING, so an adapter that has not yet received a page shows the loading footer.
     */
    var loadingState: LoadingState = LoadingState.LOADING
    private val list: ArrayList<CommentModel> = ArrayList()
    /**
     * Total number of replies the caller reports, compared with list.size to size the show-more
     * prompt.
     */
    private var totalCount: Int = 0

    /**
     * A null totalCount is stored as 0, which hides the show-more prompt because list.size is
     * never below 0.
     */
    fun change(newList: List<CommentModel>?, hasNewAddedComment: Boolean?, totalCount: Int?) {
        this.totalCount = totalCount ?: 0
        // Null means the fetch failed; an empty page on an empty list means no replies; an empty
        // page after earlier pages means the end; anything else is stored and more may follow.
        loadingState = if (newList != null) {
            if (newList.isEmpty() && list.isEmpty()) LoadingState.NO_RESULT
            else if (newList.isEmpty() && list.isNotEmpty()) LoadingState.ENDED
            else {
                // Only a non-empty page can clear the list, so an empty page leaves the shown
                // replies in place even when hasNewAddedComment is true.
                if (hasNewAddedComment == true) list.clear()
                list.addAll(newList)
                LoadingState.LOADING
            }
        } else LoadingState.FAILED
        // A full refresh is used because the footer's look can change even when no reply was
        // added.
        notifyDataSetChanged()
    }

    /**
     * Returns to the state of a fresh adapter, so the footer shows loading until change is called
     * again.
     */
    fun clear() {
        this.list.clear()
        loadingState = LoadingState.LOADING
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 replies, positions 0 to 2 are replies and position 3 is the footer.
        return if (position == list.size) VIEW_TYPE_LOADING else VIEW_TYPE_DEFAULT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> DefaultViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_comment_child, parent, false)
            )
            else -> LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_comment_loading_child, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_DEFAULT -> (holder as DefaultViewHolder).bind(list[position])
            else -> (holder as LoadingViewHolder).bind()
        }
    }

    /**
     * The extra slot is the footer, which exists even for an empty list, so an empty list has a
     * count of 1.
     */
    override fun getItemCount() = list.size + 1

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)
        private val clLoading = itemView.findViewById<ConstraintLayout>(R.id.cl_comment_loading_loading)
        val clLoadingLoading = itemView.findViewById<ConstraintLayout>(R.id.cl_comment_loading_loading_loading)
        val clLoadingShowMore = itemView.findViewById<ConstraintLayout>(R.id.cl_comment_loading_loading_showMore)
        private val clFail = itemView.findViewById<ConstraintLayout>(R.id.cl_comment_loading_fail)
        private val ivRefresh = itemView.findViewById<ImageView>(R.id.iv_comment_loading_retry)
        private val tvRemainingCount = itemView.findViewById<TextView>(R.id.tv_comment_remainingCount)

        /**
         * ENDED falls to the last branch and hides the whole footer.
         */
        fun bind() {
            when (loadingState) {
                LoadingState.LOADING -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.VISIBLE
                    clLoadingLoading.visibility = View.GONE
                    clFail.visibility = View.GONE
                    // Pulses the loading layout from half to full opacity while it stays hidden
                    // until show-more is tapped.
                    isVisible(clLoadingLoading)
                    // With totalCount 10 and 3 loaded replies, the prompt text includes 7.
                    if (list.size < totalCount) {
                        clLoadingShowMore.visibility = View.VISIBLE
                        tvRemainingCount.text =
                            "\u0645\u0634\u0627\u0647\u062f\u0647 ${totalCount - list.size} \u067e\u0627\u0633\u062e \u062f\u06cc\u06af\u0631"
                    } else
                        clLoadingShowMore.visibility = View.GONE
                    // On tap the prompt is swapped for the loading layout before the request, so
                    // it cannot be tapped twice from the same bind.
                    clLoadingShowMore.setOnClickListener {
                        clLoadingLoading.visibility = View.VISIBLE
                        clLoadingShowMore.visibility = View.GONE
                        mainAdapter.getChildComments(true, false, 3, parentCommentId, false, parentCommentPosition)
                    }
                }
                LoadingState.FAILED -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clFail.visibility = View.VISIBLE
                    ivRefresh.setOnClickListener {
                        // The state is set back to LOADING without a notify, so the failed layout
                        // stays on screen until the next change or clear.
                        loadingState = LoadingState.LOADING
                        mainAdapter.getChildComments(false, true, 3, parentCommentId, false, parentCommentPosition)
                    }
                }
                // The footer stays visible as a blank row, with both its loading and failed
                // layouts hidden.
                LoadingState.NO_RESULT -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clFail.visibility = View.GONE
                }
                else -> base.visibility = View.GONE
            }
        }

        // Endless pulsing alpha animation on the given view
        private fun isVisible(view: View) {
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_comment_avatar)
        private val ivReply = itemView.findViewById<ImageView>(R.id.iv_comment_reply)
        private val ivReport = itemView.findViewById<ImageView>(R.id.iv_comment_report)
        private val tvSenderName = itemView.findViewById<TextView>(R.id.tv_comment_senderName)
        private val tvMsg = itemView.findViewById<TextView>(R.id.tv_comment_msg)
        private val viewNewComment = itemView.findViewById<View>(R.id.view_comment_new)

        /**
         * Every listener is set again on each bind because holders are reused for other replies.
         */
        fun bind(item: CommentModel) {
            ivAvatar.setOnClickListener { Analytics.trackEvent("AVATAR_OTHERS") }
            tvSenderName.setOnClickListener { Analytics.trackEvent("NAME_OTHERS") }
            if (!item.replyTo?.name.isNullOrEmpty()){
                val builder = SpannableStringBuilder()
                // The builder is empty here, so start is 0 and the spans cover only the reply-to
                // prefix.
                val start = builder.length
                builder.append("\u062f\u0631 \u062c\u0648\u0627\u0628 ${item.replyTo?.name}: ")
                // SPAN_INCLUSIVE_EXCLUSIVE keeps the message appended next outside the green
                // colour and the italic style.
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(tvMsg.context, R.color.green)),
                    start,
                    builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    StyleSpan(Typeface.ITALIC),
                    start,
                    builder.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.append(item.message)
                tvMsg.text = builder
            }
            else
                tvMsg.text = item.message
            tvSenderName.text = item.name
            ivReply.setOnClickListener {
                Analytics.trackEvent("COMMENTS_REPLY")
                // Taps on a reply with a null id are ignored.
                if (item.id != null)
                    viewModel.setReplyTo(item.id, item.name.toString())
            }
            // repeatCount 1 with REVERSE fades the marker in over 800 ms and out again, ending at
            // alpha 0.
            if (item.hasAnimation) {
                ObjectAnimator.ofFloat(viewNewComment, View.ALPHA, 0f, 1f).apply {
                    duration = 800
                    interpolator = AccelerateDecelerateInterpolator()
                    repeatCount = 1
                    repeatMode = ValueAnimator.REVERSE
                    start()
                }
            } else
                viewNewComment.alpha = 0f
            // The user's own replies show a delete icon, other replies a report icon, matching the
            // click branch below.
            Glide.with(ivReport.context).load(if (item.yours) R.drawable.ic_delete else R.drawable.ic_report)
                .into(ivReport)
            ivReport.setOnClickListener {
                if (item.yours) viewModel.showDeleteComment(item.id!!)
                else {
                    Analytics.trackEvent("DETAIL_REPORT_COMMENT")
                    // A null id counts as 0, so a report is only opened for a positive id.
                    if ((item.id ?: 0) > 0) viewModel.showReportComment(item.id!!)
                }
            }
        }
    }

    enum class LoadingState {
        NO_RESULT, LOADING, ENDED, FAILED
    }
}
