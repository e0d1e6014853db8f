/*
 * A RecyclerView adapter that shows top-level comments, followed by one footer row whose panel
 * reflects the current loading state. The view model sends each page of results to change(), which
 * appends or replaces the list, picks a LoadingState and flags new comments for a highlight. When
 * the footer is bound in LOADING it asks for the next page, so scrolling to the end drives paging.
 * Each comment row holds a nested CommentsChildAdapter for its replies. getChildComments tracks
 * each parent's childPage before forwarding reply requests to the view model.
 */
package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import com.valvodor.adapter.CommentsFullAdapter.LoadingState.*
import com.valvodor.data.model.CommentModel
import com.valvodor.viewmodel.CommentsVM
import com.microsoft.appcenter.analytics.Analytics

class CommentsFullAdapter(private val viewModel: CommentsVM) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the footer reads this state: LOADING, FAILED and NO_RESULT each show a panel, and ENDED
     * hides the footer.
     */
    enum class LoadingState {
        NO_RESULT,
        LOADING,
        ENDED,
        FAILED,
    }

    /**
     * Starts as LOADING, so the first bind of the footer (position 0 while the list is empty)
     * requests the first page.
     */
    private var loadingState = LOADING
    private var list = ArrayList<CommentModel>()

    /**
     * A null newList means no data arrived: it gives LOADING while nothing is shown and FAILED
     * otherwise. An empty newList gives NO_RESULT on an empty list and ENDED after earlier pages.
     * A hasNewAddedComment of null or -1 appends a page, 0 replaces the list and highlights its
     * first comment, and any other value is the id of the parent whose first reply is highlighted.
     */
    fun change(
        newList: List<CommentModel>?, hasNewAddedComment: Int?
    ) {
        // Every incoming comment restarts its reply page counter at 1, which getChildComments
        // reads later.
        newList?.forEach { it.childPage = 1 }

        loadingState = if (newList == null && list.isEmpty()) {
            LOADING
        } else if (newList == null) {
            FAILED
        } else if (newList.isEmpty() && list.isEmpty()) {
            NO_RESULT
        } else if (newList.isEmpty() && list.isNotEmpty()) {
            ENDED
        } else if (hasNewAddedComment != null && hasNewAddedComment != -1) {
            // Both new-comment branches clear the list first, so newList must already hold every
            // comment that should remain.
            if (hasNewAddedComment == 0) {
                list.clear()
                newList[0].hasAnimation = true
                list.addAll(newList)
            } else {
                list.clear()
                for (index in newList.indices) {

                    if (newList[index].id == hasNewAddedComment) {
                        // Only the comment whose id matches gets its first reply flagged. The flag
                        // is read by the child adapter.
                        newList[index].subs?.results?.get(0)?.hasAnimation = true
                    }

                }
                list.addAll(newList)
            }
            // After a reload the state is LOADING again, so the footer keeps paging from the new
            // list.
            LOADING
        } else {
            list.addAll(newList)
            LOADING
        }
        // A full refresh also rebinds the footer, which in LOADING requests the next page.
        notifyDataSetChanged()
    }

    /**
     * Empties the list and asks for the first page again (isNext false). The footer shows loading
     * until change() receives the result.
     */
    fun refresh() {
        loadingState = LOADING
        list.clear()
        viewModel.getMainComments(false, false, 10, -1)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits one past the last comment, matching the extra item counted in
        // getItemCount.
        return if (position == list.size)
            VIEW_TYPE_LOADING
        else
            VIEW_TYPE_DEFAULT
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType != VIEW_TYPE_DEFAULT) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_comment_loading, parent, false)
            LoadingViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_comment, parent, false)
            DefaultViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType != VIEW_TYPE_DEFAULT) {
            (holder as LoadingViewHolder).bind()
        } else {
            (holder as DefaultViewHolder).bind(position, list[position])
        }
    }

    override fun getItemCount(): Int {
        // The footer is always counted, even in ENDED, where it binds with its base view gone.
        return list.size + 1
    }

    inner class DefaultViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_comment_avatar)
        private val ivReply: ImageView = itemView.findViewById(R.id.iv_comment_reply)
        private val ivReport: ImageView = itemView.findViewById(R.id.iv_comment_report)
        private val tvSenderName: TextView = itemView.findViewById(R.id.tv_comment_senderName)
        private val tvMsg: TextView = itemView.findViewById(R.id.tv_comment_msg)
        val rvSubs: RecyclerView = itemView.findViewById(R.id.rv_comment_subs)
        private val viewNewComment: View = itemView.findViewById(R.id.view_comment_new)

        fun bind(position: Int, item: CommentModel) {

            ivAvatar.setOnClickListener { Analytics.trackEvent("AVATAR_OTHERS") }
            tvSenderName.setOnClickListener { Analytics.trackEvent("NAME_OTHERS") }

            tvSenderName.text = item.name
            tvMsg.text = item.message

            Glide.with(ivAvatar.context).load(item.avatar).circleCrop()
                .into(ivAvatar)

            ivReply.setOnClickListener {
                Analytics.trackEvent("BLOG_COMMENT_REPLAY")
                item.id?.let { viewModel.setReplyTo(it, item.name.toString()) }
            }


            // A new child adapter is built on every bind from the parent's position and id. The
            // id!! and subs!! require each comment to carry both.
            rvSubs.adapter = CommentsChildAdapter(viewModel, this@CommentsFullAdapter,  position, list[position].id!!).apply {
                change(item.subs!!.results, false, item.subs.numberResults)
            }

            // The alpha goes 0→1→0 over 800 ms, and repeatCount 1 plays it twice (1600 ms). The
            // flag is not cleared here, so a later rebind replays the pulse.
            if (item.hasAnimation) {
                val anim = ObjectAnimator.ofFloat(viewNewComment, View.ALPHA, 0f, 1f, 0f)
                anim.duration = 800L
                anim.interpolator = LinearInterpolator()
                anim.repeatCount = 1
                anim.start()
            } else {
                viewNewComment.alpha = 0f
            }
            // The yours flag picks both the icon and the click action: delete for your own
            // comments, report for others.
            Glide.with(ivReport.context)
                .load(if (item.yours) R.drawable.ic_delete else R.drawable.ic_report)
                .into(ivReport)

            ivReport.setOnClickListener {
                if (item.yours) {
                    viewModel.showDeleteComment(item.id!!)
                } else {
                    Analytics.trackEvent("DETAIL_REPORT_COMMENT")
                    // A report is sent only for a positive id; a null or non-positive id does
                    // nothing.
                    if (item.id != null && item.id > 0) {
                        viewModel.showReportComment(item.id)
                    }
                }
            }
        }

    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * These !! checks make the holder throw at construction if the loading layout lacks any of
         * these views.
         */
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)!!

        private val clLoading = itemView.findViewById<ConstraintLayout>(R.id.cl_comment_loading_loading)!!
        private val clFail = itemView.findViewById<ConstraintLayout>(R.id.cl_comment_loading_fail)!!
        private val clNoResult = itemView.findViewById<ConstraintLayout>(R.id.cl_comment_loading_noResult)!!

        private val ivRefresh = itemView.findViewById<ImageView>(R.id.iv_comment_loading_retry)!!

        fun bind() {
            when (loadingState) {
                LOADING -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.VISIBLE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.GONE
                    // Starts the loading panel pulsing between 0.5 and full alpha every 500 ms,
                    // reversing without end.
                    isVisible(clLoading)
                    // Binding the footer while LOADING requests the next page, so scrolling to the
                    // end loads more; posted, as an answer at hand would notify during layout.
                    itemView.post { viewModel.getMainComments(true, false, 10, -1) }
                }
                FAILED -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.VISIBLE
                }
                NO_RESULT -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.VISIBLE
                    clFail.visibility = View.GONE
                }
                else -> {
                    // ENDED hides the whole footer, while its item count stays.
                    base.visibility = View.GONE
                }
            }
        }

        private fun isVisible(view: View) {
            val alphaAnimation = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f)
            alphaAnimation.duration = 500
            alphaAnimation.interpolator = AccelerateDecelerateInterpolator()
            alphaAnimation.repeatCount = ValueAnimator.INFINITE
            alphaAnimation.repeatMode = ValueAnimator.REVERSE
            alphaAnimation.start()
        }

        init {

            ivRefresh.setOnClickListener {
                // Retry switches back to LOADING and calls with isRetry true. It then rebinds only
                // the footer, which is always the last item.
                loadingState = LOADING
                viewModel.getMainComments(false, true, 10, -1)
                notifyItemChanged(itemCount - 1)

            }

        }

    }

    /**
     * Finds the parent by id and uses its childPage to choose which page and how many replies to
     * ask for. Example: with childPage 2, isNext raises it to 3 and requests page 3 of take items.
     * A new reply with childPage 3 requests 9 items from page 1. A plain call sets page 2, and a
     * retry repeats the stored page.
     */
    fun getChildComments(
        isNext: Boolean,
        isRetry: Boolean,
        take: Int,
        parentId: Int,
        hasNewAddedComment: Boolean,
        parentPosition: Int
    ) {


        var page = -1
        var pos = -1

        // The labelled return ends the search at the first matching id. If no comment matches,
        // page and pos stay -1.
        run breaking@{
            list.forEachIndexed { index, it ->
                if (it.id == parentId) {
                    page = it.childPage
                    pos = index
                    return@breaking
                }
            }
        }
        var takeChank = take
        if (hasNewAddedComment) {
            // reload all child pages shown so far in a single request
            takeChank = page * 3
            page = 1
        } else if (isNext) {
            list[pos].childPage += 1
            page = list[pos].childPage
        } else if (!isRetry) {
            page = 2
            list[pos].childPage = page
        }
        viewModel.getChildComments(takeChank, page, parentId, parentPosition)
    }

}

/**
 * Both view types are file-private; any type other than VIEW_TYPE_DEFAULT is handled as the
 * footer.
 */
private const val VIEW_TYPE_DEFAULT = 0

private const val VIEW_TYPE_LOADING = 1
