/*
 * Shows each Trend title as a text row. Tapping a row maps the trend's filter string to a
 * FilterState and passes the title to SearchVM.onSelectFilter.
 */
package com.valvodor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.data.model.Trend
import com.valvodor.viewmodel.FilterState
import com.valvodor.viewmodel.SearchVM
import com.microsoft.appcenter.analytics.Analytics

class TrendsAdapter(private val viewModel: SearchVM, private val list: List<Trend>) : RecyclerView.Adapter<TrendsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_trend, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = list[position].title
        // The listener reads list[position] at click time, using the position captured at bind
        // time.
        holder.title.setOnClickListener {
            Analytics.trackEvent("SEARCH_TREND")
            // Only the exact strings Subject, Style and Space map to a filter. A value such as
            // "Color", or null, gives null, so the tap is logged but selects nothing.
            val filterState =
                when (list[position].filter) {
                    "Subject" -> FilterState.SUBJECTS
                    "Style" -> FilterState.STYLE
                    "Space" -> FilterState.SPACES
                    else -> null
                }
            // A filter is selected only when the state and the title are both present; the !!
            // follows the null check on the same element.
            if (filterState != null && list[position].title != null) viewModel.onSelectFilter(filterState, list[position].title!!)
        }
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val title: TextView = mView.findViewById(R.id.tv_trend)
    }
}
