/*
 * Lists phone numbers as tappable rows that open the dialer. When the count is odd, it pads the
 * supplied list with an empty Phone just before the last entry; that slot is shown with a blank
 * layout and is never bound.
 */
package com.valvodor.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.valvodor.R
import com.valvodor.data.model.Phone
import com.microsoft.appcenter.analytics.Analytics

import java.util.ArrayList

class PhoneAdapter(private val list: ArrayList<Phone>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNum: TextView = itemView.findViewById(R.id.tv_num)
        val base: ConstraintLayout = itemView.findViewById(R.id.base)
        val context: Context
            get() = itemView.context
    }

    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // Computed once, before the placeholder item is inserted
    private val isOdd: Boolean = list.size % 2 != 0

    /**
     * The caller's ArrayList is modified in place: [a, b, c] becomes [a, b, "", c], so the count
     * is even.
     */
    init {
        if (isOdd) list.add(list.size - 1, Phone(""))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_phone, parent, false))
        } else {
            EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_phone_empty, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // After the insert the placeholder sits at size - 2, which is position 2 in that four-item
        // example.
        return if (isOdd && position == list.size - 2) 1 else 0
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holderReal: RecyclerView.ViewHolder, position: Int) {
        // The blank row has none of ViewHolder's views, so binding stops before the cast.
        if (holderReal.getItemViewType() == 1) return
        val holder = holderReal as ViewHolder
        holder.tvNum.text = list[position].number
        holder.base.setOnClickListener {
            Analytics.trackEvent("VISIT_CARD_CALL")
            // The number is read at tap time, using the position captured at bind. ACTION_DIAL
            // only opens the dialer with the number filled in.
            holder.context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + list[position].number)))
        }
    }
}
