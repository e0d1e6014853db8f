/*
 * Shows one level of blog category filters from BlogCatsVM. The mode is fixed at construction.
 * Outer mode lists categories, and a tap passes the category's children to viewModel.updateList.
 * Inner mode lists subcategories, and a tap records an analytics event and passes the label to
 * viewModel.selected.
 */
package com.valvodor.adapter.blog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.data.model.blog.BlogCatItem
import com.valvodor.viewmodel.blog.BlogCatsVM
import com.microsoft.appcenter.analytics.Analytics

class BlogCatsAdapter(private val isInner: Boolean, private val viewModel: BlogCatsVM) :
    RecyclerView.Adapter<BlogCatsAdapter.ViewHolder>() {

    /**
     * Read once at construction, so the chosen LiveData must already hold a list when the adapter
     * is built.
     */
    private val list: ArrayList<BlogCatItem> =
        (if (isInner) viewModel.subCats.value else viewModel.cats.value)!!


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                if (isInner) R.layout.row_filter else R.layout.row_filter_arrow,
                parent,
                false
            )
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = list[position].text

        // The tap reads list[position] when it fires. Inner rows need a non-null text and outer
        // rows non-null children, or the !! throws.
        holder.title.setOnClickListener {
            if (isInner) {
                Analytics.trackEvent("BLOG_FILTER_SELECTED")
                viewModel.selected(list[position].text!!)
            } else {
                viewModel.updateList(list[position].children!!)

            }
        }
    }

    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val title: TextView = mView.findViewById(R.id.tv_rowFilter)
    }
}
