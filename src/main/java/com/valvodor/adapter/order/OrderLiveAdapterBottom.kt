/*
 * Shows live in-process orders from a list the caller supplies, one row per order. Each row shows
 * the description and a reformatted date. When the order has providers, it also shows the first
 * provider's title and circular avatar. The list is read on every count and bind, so changes to it
 * show after the caller notifies the adapter.
 */
package com.valvodor.adapter.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.OrderLiveResult

class OrderLiveAdapterBottom(private val list: ArrayList<OrderLiveResult>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return InProcessViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_orders_in_process_live, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as InProcessViewHolder).bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }


    inner class InProcessViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvDescription = itemView.findViewById<TextView>(R.id.tv_order_description)
        private val tvDate = itemView.findViewById<TextView>(R.id.tv_order_date)
        private val tvPeymankarTitle = itemView.findViewById<TextView>(R.id.tv_order_peymankarTitle)
        private val ivPeymankarAvatar = itemView.findViewById<ImageView>(R.id.iv_order_peymankarAvatar)

        fun bind(item: OrderLiveResult) {
            tvDescription.text = item.description
            // The T separator becomes ' ، ' and each dash a slash.
            tvDate.text = item.date?.replace("T", " ، ")?.replace("-", "/")
            // With no providers, the provider views are hidden. Otherwise the first provider must
            // have a profile, or the !! throws.
            if (item.provides.isNullOrEmpty()) {
                tvPeymankarTitle.visibility = View.GONE
                ivPeymankarAvatar.visibility = View.GONE
            } else {
                tvPeymankarTitle.visibility = View.VISIBLE
                ivPeymankarAvatar.visibility = View.VISIBLE
                tvPeymankarTitle.text = item.provides[0].profile!!.title
                Glide.with(ivPeymankarAvatar.context)
                    .load(item.provides[0].profile!!.avatar)
                    .circleCrop()
                    .into(ivPeymankarAvatar)
            }

        }

    }


}
