/*
 * Lists a user's orders from OrdersVM with cancel support. Position 0 is a first-load status row
 * and the last position is a paging footer. Positions between show list[position - 1], as an
 * in-process row (action accept or nothing) or an archive row, and the row at archiveStartIndex
 * becomes the archive header. Pages arrive through change(), which appends them and advances
 * loadingState, and the footer asks for the next page each time it binds in LOADING. The cancel
 * dialog is kept in cancelDialog so setCancelStatus can end its spinner when the result arrives.
 */
package com.valvodor.adapter.order

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.OrderArchiveResult
import com.valvodor.viewmodel.profile.OrdersVM
import com.microsoft.appcenter.analytics.Analytics

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

private const val VIEW_TYPE_LOADING_ORDERS = 0
private const val VIEW_TYPE_IN_PROCESS = 1
private const val VIEW_TYPE_ARCHIVE_START = 2
private const val VIEW_TYPE_ARCHIVE = 3
private const val VIEW_TYPE_LOADING_FIRST = 4

/**
 * Orders whose action name is accept or nothing are still in process; every other name, null
 * included, is archived.
 */
fun getViewType(state: String?): Int {
    return if (state == "accept" || state == "nothing") VIEW_TYPE_IN_PROCESS
    else VIEW_TYPE_ARCHIVE
}

/**
 * Maps known action names to display labels; unknown or null names give an empty string.
 */
fun getOrderStateName(state: String?): String {
    return when (state) {
        "reject" -> "رد شده"
        "canceled" -> "لغو شده"
        "kire khar" -> "در انتظار تایید کاربر"
        "kire boz" -> "در حال انجام"
        "completion" -> "انجام شده"
        "nothing" -> "در حال بررسی"
        "accept" -> "در انتظار تایید پیمانکاران"
        else -> ""
    }

}

class OrderArchivesAdapter(private val viewModel: OrdersVM) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The dialog last opened by any in-process row, kept so setCancelStatus can reach it.
     */
    private var cancelDialog : Dialog? = null
    /**
     * Position of the archive header row, or -1 for none; set by change().
     */
    private var archiveStartIndex = -1
    private var list: ArrayList<OrderArchiveResult> = ArrayList()

    /**
     * Drives both status rows: LOADING_FIRST, NO_RESULT and FAIL_FIRST are shown by the first-load
     * row, LOADING and FAILED by the footer.
     */
    var loadingState = LoadingState.LOADING_FIRST

    // View types: 0 bottom loading, 1 in process, 2 archive header, 3 archive, anything else first loading
    override fun getItemViewType(position: Int): Int = when (position) {
        // The order of checks matters: position 0 wins first, then the last position, then the
        // header. With 3 orders and archiveStartIndex 2, row 0 is first-load, 1 is list[0], 2 is
        // the header (list[1] is not shown), 3 is list[2] and 4 is the footer.
        0 -> VIEW_TYPE_LOADING_FIRST
        itemCount - 1 -> VIEW_TYPE_LOADING_ORDERS
        archiveStartIndex -> VIEW_TYPE_ARCHIVE_START
        else -> getViewType(list[position - 1].action?.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_LOADING_ORDERS -> LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_home_full_loading, parent, false))
        VIEW_TYPE_IN_PROCESS -> InProcessViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_orders_in_process, parent, false))
        VIEW_TYPE_ARCHIVE_START -> ArchiveTextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_orders_archive_text, parent, false))
        VIEW_TYPE_ARCHIVE -> ArchiveViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_orders_archive, parent, false))
        else -> FirstLoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_home_loading_preview, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_LOADING_ORDERS -> (holder as LoadingViewHolder).bind()
            VIEW_TYPE_ARCHIVE_START -> Unit
            VIEW_TYPE_IN_PROCESS -> (holder as InProcessViewHolder).bind(list[position - 1])
            VIEW_TYPE_ARCHIVE -> (holder as ArchiveViewHolder).bind(list[position - 1])
            else -> (holder as FirstLoadingViewHolder).bind()
        }
    }

    /**
     * One status row before the orders and one after.
     */
    override fun getItemCount(): Int = list.size + 2

    /**
     * Resets to an empty first-load state and rebinds every row.
     */
    fun clear() {
        list.clear()
        archiveStartIndex = -1
        loadingState = LoadingState.LOADING_FIRST
        notifyDataSetChanged()
    }

    /**
     * archiveStartIndex becomes the index, within this page, of the last order without a
     * description, plus one for the first-load row, so that order's row shows the header. With no
     * such order on a first page it goes from -1 to 0, a position the first-load row already
     * takes, so no header shows.
     */
    fun change(newList: ArrayList<OrderArchiveResult>?) {
        if (newList != null) {
            if (newList.isNotEmpty()) {
                newList.forEachIndexed { index, it ->
                    if (it.description == null)
                        archiveStartIndex = index
                }
                archiveStartIndex++
            }
        }

        // Before any data, a null page means FAIL_FIRST and an empty one NO_RESULT; afterwards
        // they mean FAILED and ENDED. A non-empty page is appended and leaves the footer in
        // LOADING for the next page.
        when (loadingState) {
            LoadingState.LOADING_FIRST, LoadingState.NO_RESULT, LoadingState.FAIL_FIRST -> {
                loadingState = when {
                    newList == null -> LoadingState.FAIL_FIRST
                    newList.isEmpty() -> LoadingState.NO_RESULT
                    else -> {
                        list.addAll(newList)
                        LoadingState.LOADING
                    }
                }
                notifyDataSetChanged()
            }
            else -> {
                loadingState = when {
                    newList == null -> LoadingState.FAILED
                    newList.isEmpty() -> LoadingState.ENDED
                    else -> {
                        list.addAll(newList)
                        LoadingState.LOADING
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Takes the cancel result. The dialog's spinner stops and OK is re-enabled either way, and on
     * success the dialog closes and the archive is reloaded.
     */
    fun setCancelStatus(status: Boolean) {
        cancelDialog?.findViewById<MaterialProgressBar>(R.id.anim_canceling_order)?.visibility = View.GONE
        cancelDialog?.findViewById<TextView>(R.id.tv_ok)?.isEnabled = true
        if (status) {
            cancelDialog?.dismiss()
            viewModel.getOrderArchive(true, false, false)
        }
    }

    inner class InProcessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDescription = itemView.findViewById<TextView>(R.id.tv_order_description)
        private val tvDate = itemView.findViewById<TextView>(R.id.tv_order_date)
        private val tvCancel = itemView.findViewById<TextView>(R.id.tv_order_cancel)
        val ivCancel = itemView.findViewById<ImageView>(R.id.iv_order_cancel)
        private val tvStatus = itemView.findViewById<TextView>(R.id.tv_order_status)

        /**
         * Does nothing for an order without an id; each call builds a new dialog and replaces
         * cancelDialog.
         */
        private fun showCancelOrderDialog(context: Context, id: Int?) {
            id ?: return
            cancelDialog = Dialog(context).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.dialog_cancel_order)

                val window = window
                if (window != null) {
                    window.setGravity(Gravity.CENTER)
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
                findViewById<TextView>(R.id.tv_ok).setOnClickListener {
                    findViewById<MaterialProgressBar>(R.id.anim_canceling_order).visibility = View.VISIBLE
                    // Disabling OK blocks repeat cancel requests until setCancelStatus re-enables
                    // it, so it comes before the request, whose answer may already be at hand.
                    findViewById<TextView>(R.id.tv_ok).isEnabled = false
                    viewModel.cancelOrder(id)
                }
                show()
            }
        }

        fun bind(item: OrderArchiveResult) {
            tvDescription.text = item.description
            // The T separator becomes ' ، ' and each dash a slash.
            tvDate.text = item.date?.replace("T", " ، ")?.replace("-", "/")
            tvCancel.setOnClickListener {
                Analytics.trackEvent("PROFILE_ORDERS_CANCEL_ORDER")
                showCancelOrderDialog(ivCancel.context, item.id)
            }
            ivCancel.setOnClickListener {
                Analytics.trackEvent("PROFILE_ORDERS_CANCEL_ORDER")
                showCancelOrderDialog(ivCancel.context, item.id)
            }
            tvStatus.text = getOrderStateName(item.action?.name)
        }
    }

    inner class ArchiveViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDescription = itemView.findViewById<TextView>(R.id.tv_order_description)
        private val tvDate = itemView.findViewById<TextView>(R.id.tv_order_date)
        private val tvStatus = itemView.findViewById<TextView>(R.id.tv_order_statusName)
        private val ivStatus = itemView.findViewById<ImageView>(R.id.iv_order_status)
        private val clOwner = itemView.findViewById<ConstraintLayout>(R.id.cl_order_owner)
        private val red = itemView.context.resources.getColor(R.color.red)
        private val green = itemView.context.resources.getColor(R.color.green)

        fun bind(item: OrderArchiveResult) {
            tvDescription.text = item.description
            tvDate.text = item.date?.replace("T", " ، ")?.replace("-", "/")
            tvStatus.text = getOrderStateName(item.action?.name)
            clOwner.visibility = if (item.profile != null) View.VISIBLE else View.GONE
            clOwner.setOnClickListener { }

            // The reject and canceled labels contain the fragments checked first, so they get the
            // red flag. The completion label contains the one checked next, so it gets green, as
            // does any label containing it. Any other label changes neither flag nor color.
            if (getOrderStateName(item.action?.name).contains("رد") || getOrderStateName(item.action?.name).contains("لغو")) {
                Glide.with(ivStatus.context).load(R.drawable.ic_flag_red).into(ivStatus)
                tvStatus.setTextColor(red)
            } else if (getOrderStateName(item.action?.name).contains("انجام")) {
                Glide.with(ivStatus.context).load(R.drawable.ic_flag_green).into(ivStatus)
                tvStatus.setTextColor(green)
            }
        }
    }

    inner class FirstLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)
        private val clLoading = itemView.findViewById<ConstraintLayout>(R.id.cl_home_loading_loading)
        private val clFail = itemView.findViewById<ConstraintLayout>(R.id.cl_home_loading_fail)
        private val clNoResult = itemView.findViewById<ConstraintLayout>(R.id.cl_home_loading_noResult)
        private val ivRetry = itemView.findViewById<ImageView>(R.id.iv_home_loading_retry)
        private val animNoItem = itemView.findViewById<LottieAnimationView>(R.id.anim_no_item_found)

        init {
            // Retry returns the first-load row to LOADING_FIRST, asks for the list again and
            // rebinds position 0.
            ivRetry.setOnClickListener {
                loadingState = LoadingState.LOADING_FIRST
                viewModel.getOrderArchive(false, false, true)
                notifyItemChanged(0)
            }
        }

        /**
         * The row shows only in the three first-load states; once data has arrived (LOADING,
         * ENDED, FAILED) it collapses.
         */
        fun bind() {
            when (loadingState) {
                LoadingState.LOADING_FIRST -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.VISIBLE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.GONE
                    isVisible(clLoading)
                }
                LoadingState.FAIL_FIRST -> {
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
                    animNoItem.playAnimation()
                }
                else -> base.visibility = View.GONE
            }
        }

        /**
         * Starts an endless alpha pulse from 0.5 to 1 that reverses every 500 ms.
         */
        private fun isVisible(viewChild: View) {
            ObjectAnimator.ofFloat(viewChild, View.ALPHA, 0.5f, 1f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }

    inner class ArchiveTextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)
        private val ivRefresh = itemView.findViewById<ImageView>(R.id.imageView10)
        private val viewLoading1 = itemView.findViewById<View>(R.id.view)
        private val viewLoading2 = itemView.findViewById<View>(R.id.view3)

        init {
            // Footer retry returns to LOADING, asks for the list again and rebinds the footer,
            // whose LOADING bind also posts the next-page request.
            ivRefresh.setOnClickListener {
                loadingState = LoadingState.LOADING
                viewModel.getOrderArchive(false, false, true)
                notifyItemChanged(itemCount - 1)
            }
        }

        /**
         * The footer shows pulsing placeholders in LOADING and a retry icon in FAILED; in ENDED
         * and in the first-load states it collapses.
         */
        fun bind() {
            when (loadingState) {
                LoadingState.LOADING -> {
                    base.visibility = View.VISIBLE
                    ivRefresh.visibility = View.GONE
                    viewLoading1.visibility = View.VISIBLE
                    viewLoading2.visibility = View.VISIBLE
                    isVisible(viewLoading1)
                    isVisible(viewLoading2)
                    // Binding the footer in LOADING asks for the next page. Scrolling to the end
                    // therefore drives paging. It is asked after this bind: an answer already at
                    // hand would otherwise notify the adapter while the RecyclerView lays out.
                    itemView.post { viewModel.getOrderArchive(false, true, false) }
                }
                LoadingState.FAILED -> {
                    base.visibility = View.VISIBLE
                    ivRefresh.visibility = View.VISIBLE
                    viewLoading1.visibility = View.GONE
                    viewLoading2.visibility = View.GONE
                }
                else -> base.visibility = View.GONE
            }
        }

        private fun isVisible(viewChild: View) {
            ObjectAnimator.ofFloat(viewChild, View.ALPHA, 0.5f, 1f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.REVERSE
                start()
            }
        }
    }

    enum class LoadingState { LOADING_FIRST, NO_RESULT, FAIL_FIRST, LOADING, ENDED, FAILED }
}
