/*
 * Shows a user's live orders as rows with a description, a reformatted date, a cancel control and
 * a nested list of provider offers, and runs the confirmation dialogs for cancelling an order and
 * for accepting an offer. Confirming in either dialog shows a spinner, disables OK and calls into
 * OrdersVM. The result comes back through setCancelStatus or setAcceptStatus, which reach the
 * dialog through the stored cancelDialog or acceptDialog field. A successful result dismisses the
 * dialog and requests the order archive again. The nested OrderPeymankarsAdapter calls back into
 * showAcceptDialog.
 */
package com.valvodor.adapter.order

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.data.model.OrderLiveResult
import com.valvodor.viewmodel.profile.OrdersVM
import com.microsoft.appcenter.analytics.Analytics
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class OrderLiveAdapterTOP(
    internal val viewModel: OrdersVM,
    private var list: ArrayList<OrderLiveResult>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the most recently shown dialog of each kind is kept, because opening another replaces
     * the reference, so a status callback updates only that newest dialog.
     */
    private var cancelDialog: Dialog? = null
    private var acceptDialog: Dialog? = null

    /**
     * Receives the outcome of acceptPeymankar. In both cases the spinner is hidden and OK is
     * re-enabled, so a failed attempt can be retried. Only true closes the dialog and refreshes.
     * With no dialog shown yet, the ?. calls skip the view updates.
     */
    fun setAcceptStatus(status: Boolean) {
        acceptDialog?.findViewById<MaterialProgressBar>(R.id.anim_accepting_order)
            ?.visibility = View.GONE
        acceptDialog?.findViewById<TextView>(R.id.tv_ok)?.isEnabled = true
        if (status) {
            acceptDialog?.dismiss()
            // Requests the archive again with isFirst = true and the other flags false, so the
            // list reflects the change.
            viewModel.getOrderArchive(isFirst = true, isNext = false, isRetry = false)
        }
    }

    /**
     * Works like setAcceptStatus for cancellation, acting on cancelDialog and its
     * anim_canceling_order spinner.
     */
    fun setCancelStatus(status: Boolean) {
        cancelDialog?.findViewById<MaterialProgressBar>(R.id.anim_canceling_order)
            ?.visibility = View.GONE
        cancelDialog?.findViewById<TextView>(R.id.tv_ok)?.isEnabled = true
        if (status) {
            cancelDialog?.dismiss()
            viewModel.getOrderArchive(isFirst = true, isNext = false, isRetry = false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_order_top, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        val h = holder as ViewHolder
        h.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Declared inner so rows can reach viewModel and assign the outer cancelDialog.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDescription: TextView = itemView.findViewById(R.id.tv_order_description)
        private val tvDate: TextView = itemView.findViewById(R.id.tv_order_date)
        private val tvCancel: TextView = itemView.findViewById(R.id.tv_order_cancel)
        internal val ivCancel: ImageView = itemView.findViewById(R.id.iv_order_cancel)
        private val rvPeymankars: RecyclerView = itemView.findViewById(R.id.rv_peymankars)

        fun bind(item: OrderLiveResult) {

            tvDescription.text = item.description
            // The "T" between date and time becomes a spaced Arabic comma and dashes become
            // slashes, so yyyy-MM-ddTHH:mm shows as yyyy/MM/dd ، HH:mm. A null date leaves the
            // text null.
            tvDate.text = item.date?.replace("T", " ، ")?.replace("-", "/")

            // The text and the icon both open the same dialog, and each logs the same event first.
            tvCancel.setOnClickListener {
                Analytics.trackEvent("PROFILE_ORDERS_CANCEL_ORDER")
                showCancelOrderDialog(ivCancel.context, item.id)
            }

            ivCancel.setOnClickListener {
                Analytics.trackEvent("PROFILE_ORDERS_CANCEL_ORDER")
                showCancelOrderDialog(ivCancel.context, item.id)
            }
            // The nested providers list is attached only when it has at least one entry; a
            // recycled row of an order without providers drops the previous order's list.
            if (!item.provides.isNullOrEmpty()) {
                rvPeymankars.adapter =
                    OrderPeymankarsAdapter(
                        this@OrderLiveAdapterTOP,
                        item.provides
                    )
            } else rvPeymankars.adapter = null
        }

        /**
         * Returns without showing anything when the order has no id. Each call builds a fresh
         * dialog on the row's context.
         */
        internal fun showCancelOrderDialog(context: Context, id: Int?) {
            id ?: return
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_cancel_order)

            dialog.window?.let {
                it.setGravity(Gravity.CENTER)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // Closing here leaves cancelDialog pointing at the closed dialog, so a later status
            // call only touches its views.
            dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }

            dialog.findViewById<TextView>(R.id.tv_ok)
                .setOnClickListener {
                    // The button stays disabled until setCancelStatus reports back, so one tap
                    // sends one request. It is disabled before asking: an answer at hand re-enables it at once.
                    dialog.findViewById<MaterialProgressBar>(R.id.anim_canceling_order).visibility =
                        View.VISIBLE
                    dialog.findViewById<TextView>(R.id.tv_ok).isEnabled = false
                    viewModel.cancelOrderTOP(id)
                }
            dialog.show()

            // Stored after show so that setCancelStatus can find it when the view model answers.
            cancelDialog = dialog
        }
    }


    /**
     * Called from OrderPeymankarsAdapter rows with the offer id. It follows the cancel dialog's
     * flow, but it stretches the window to full width and names the chosen provider in the
     * confirmation text.
     */
    fun showAcceptDialog(context: Context, id: Int?, peymankarName: String) {

        id ?: return
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_accept)

        dialog.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        dialog.findViewById<TextView>(R.id.tv_accept_detail).text =
            "آیا از انتخاب $peymankarName به عنوان پیمانکار سفارش خود اطمینان دارید؟"

        dialog.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dialog.dismiss() }

        dialog.findViewById<TextView>(R.id.tv_ok)
            .setOnClickListener {

                dialog.findViewById<MaterialProgressBar>(R.id.anim_accepting_order).visibility =
                    View.VISIBLE
                // Disabled until setAcceptStatus reports back, so one tap sends one request.
                dialog.findViewById<TextView>(R.id.tv_ok).isEnabled = false
                // The outcome is expected back through setAcceptStatus, which finds this dialog
                // through acceptDialog.
                viewModel.acceptPeymankar(id)

            }
        dialog.show()

        acceptDialog = dialog
    }

}
