/*
 * Shows the text of each BlogContent in children as one row_blog_li row, at a font size the caller
 * passes in. Both the list and the size are fixed at construction.
 */
package com.valvodor.adapter.blog

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.R
import com.valvodor.data.model.blog.BlogContent
import com.valvodor.viewmodel.blog.BlogDetailVM

/**
 * One row per li child of a ul block, shown at the detail screen's font size.
 */
class BlogBulletAdapter(
    viewModel: BlogDetailVM,
    private val children: ArrayList<BlogContent>,
    private val fontSize: Float
) : RecyclerView.Adapter<BlogBulletAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_blog_li, parent, false)
        )
    }

    override fun getItemCount(): Int = children.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv.text = children[position].text
        // The size is set in sp units, so the user's system font scale is applied on top of
        // fontSize.
        holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_li)
    }
}
