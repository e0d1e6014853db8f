/*
 * Supplies spinner rows from a fixed string array. Position 0 is inflated from its own layout and
 * label id, and every other position uses a second layout. Each call inflates a new view and
 * ignores convertView, so rows are never reused. Item ids are simply the positions.
 */
package com.valvodor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.valvodor.R

class CustomDropDownAdapter(val context: Context, private var dataSource: Array<String>) :
        BaseAdapter() {

    /**
     * The inflater is taken from the system service of the given context and reused for every
     * getView call.
     */
    private val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val listRowHolder: ItemHolder
        val listRowHolderOne: ItemHolderOne
        // Only the first entry gets the distinct row layout. With ["A","B"], "A" goes into
        // textView60 and "B" into textView6.
        if (position == 0) {
            view = inflater.inflate(R.layout.row_spinner_one, parent, false)
            listRowHolderOne = ItemHolderOne(view)
            listRowHolderOne.label.text = dataSource[position]
        } else {
            view = inflater.inflate(R.layout.row_spinner, parent, false)
            listRowHolder = ItemHolder(view)
            listRowHolder.label.text = dataSource[position]
        }

        return view
    }

    override fun getItem(position: Int): Any {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return dataSource.size
    }

    private class ItemHolder(row: View?) {
        /**
         * The cast throws if the row is null or the layout lacks this id.
         */
        val label: TextView = row?.findViewById<TextView>(R.id.textView6) as TextView
    }

    private class ItemHolderOne(row: View?) {
        val label: TextView = row?.findViewById<TextView>(R.id.textView60) as TextView
    }
}
