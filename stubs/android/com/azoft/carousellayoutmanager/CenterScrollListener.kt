// Stand-in for the com.azoft.carousellayoutmanager library, which this build cannot get. Written
// from the app's callers only: when a CarouselLayoutManager list stops, the child nearest the
// centre is scrolled into the centre, as far as the list can scroll.
package com.azoft.carousellayoutmanager

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class CenterScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = recyclerView.layoutManager as? CarouselLayoutManager ?: return
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        var offset: Int? = null
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val childOffset = layoutManager.offsetToCenter(child)
            if (offset == null || abs(childOffset) < abs(offset)) offset = childOffset
        }
        if (offset == null || offset == 0) return
        // At either end of the list the nearest child may not reach the centre; stopping there
        // keeps this from scrolling again on every idle.
        if (layoutManager.orientation == CarouselLayoutManager.VERTICAL) {
            if (recyclerView.canScrollVertically(offset)) recyclerView.smoothScrollBy(0, offset)
        } else {
            if (recyclerView.canScrollHorizontally(offset)) recyclerView.smoothScrollBy(offset, 0)
        }
    }
}
