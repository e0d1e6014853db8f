/*
 * Lists filter titles for one FilterState and highlights the title equal to selectedText. A tap
 * logs an analytics event named after the state and passes the tapped title to the view model.
 * Rows are drawn from filteredList, which starts as the full list and is a public var that can be
 * swapped for a subset.
 */
package com.valvodor.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.data.model.Filter
import com.valvodor.viewmodel.FilterState
import com.valvodor.viewmodel.FiltersVM
import com.microsoft.appcenter.analytics.Analytics

class FilterListAdapter(
    private val vm: FiltersVM,
    private val state: FilterState,
    val list: List<Filter>,
    var selectedText: String?
) :
    RecyclerView.Adapter<FilterListAdapter.ViewHolder>() {

    /**
     * getItemCount and binding both use this list and never the original one.
     */
    var filteredList: List<Filter> = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_filter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = filteredList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = filteredList[position].title
        // With no selected text the selection flag is left as the view already had it. Otherwise
        // the flag is set only on an exact title match.
        if (!selectedText.isNullOrEmpty())
            holder.title.isSelected = filteredList[position].title == selectedText
        holder.title.setOnClickListener {
            // The event name embeds the state's name, for example FILTER_X_SELECTED for a state
            // named X.
            Analytics.trackEvent("FILTER_${state.name}_SELECTED")
            // The title text shown in the row is sent, not the Filter object or its position.
            vm.onSelectFilter(state, holder.title.text.toString())
        }
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val title: TextView = mView.findViewById(R.id.tv_rowFilter)
    }

}
