/*
 * Lists the provider offers nested inside one live-order row, with one row per Offer showing its
 * profile's title. Tapping a row logs an event and opens BrowserActivity on that profile's page.
 * Tapping the accept control logs an event and hands the offer id to the parent
 * OrderLiveAdapterTOP, whose showAcceptDialog runs the confirmation and whose acceptDialog field
 * later receives the result.
 */
package com.valvodor.adapter.order

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.activity.BrowserActivity
import com.valvodor.data.model.Offer
import com.valvodor.data.model.ProfileOrder
import com.microsoft.appcenter.analytics.Analytics

/**
 * The adapter that owns this nested list. Acceptance goes through it so that its stored dialog is
 * the one setAcceptStatus updates.
 */
class OrderPeymankarsAdapter(
    private val mainAdapter: OrderLiveAdapterTOP,
    private var list: ArrayList<Offer>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(
            R.layout.row_order_accepted_peymankars,
            parent, false
        )
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as ViewHolder
        // Passes the offer's profile for display and the offer's own id, which is what acceptance
        // sends instead of the profile id.
        h.bind(list[position].profile,list[position].id )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal val base : ConstraintLayout = itemView.findViewById(R.id.base)
        private val tvName : TextView  = itemView.findViewById(R.id.tv_peymankar_name)
        internal val tvOk  : TextView  = itemView.findViewById(R.id.tv_peymankar_accept)

        fun bind(item: ProfileOrder,provideId : Int) {
            tvName.text = item.title
            base.setOnClickListener {
                Analytics.trackEvent("PROFILE_ORDERS_SHOW_PROFILE")
                base.context.startActivity(Intent(base.context, BrowserActivity::class.java).apply {
                    // The page address is built from the profile id and passed as the "url" extra.
                    putExtra("url", "https://profiles.example/profile/${item.id}")
                })
            }

            tvOk.setOnClickListener {
                Analytics.trackEvent("PROFILE_ORDERS_CHOOSE_PROFILE")
                // The profile id gates the choice even though the dialog receives provideId, so a
                // profile without an id does nothing on tap.
                if(item.id != null){
                    mainAdapter.showAcceptDialog(tvOk.context, provideId, "${item.title}")
                }
            }
        }

    }

}
