// Stand-in for the com.azoft.carousellayoutmanager library, which this build cannot get. It is
// written from the app's callers only (AddressesObserver, SpecialsFragment) and is not that
// library's code: a linear list in the given orientation whose children are handed to a
// PostLayoutListener after every layout and scroll, with their distance from the centre.
package com.azoft.carousellayoutmanager

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * [circleLayout] is accepted for the callers' signature; the app passes false, and this stand-in
 * only lays out a list that ends at both sides.
 */
@Suppress("UNUSED_PARAMETER")
class CarouselLayoutManager(orientation: Int, circleLayout: Boolean) :
    // LinearLayoutManager keeps no reference to the Context in this constructor.
    LinearLayoutManager(null, orientation, false) {

    /** Changes a laid-out child according to how far it is from the centre. */
    abstract class PostLayoutListener {
        /**
         * [itemPositionToCenterDiff] is the distance of the child's centre from the list's centre,
         * measured in child sizes: 0 is centred, 1 is one whole child away.
         */
        abstract fun transformChild(child: View, itemPositionToCenterDiff: Float)
    }

    private var postLayoutListener: PostLayoutListener? = null

    fun setPostLayoutListener(listener: PostLayoutListener?) {
        postLayoutListener = listener
        requestLayout()
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        transformChildren()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformChildren()
        return scrolled
    }

    /** Signed distance in pixels from the child's centre to the list's centre. */
    internal fun offsetToCenter(child: View): Int =
        if (orientation == VERTICAL)
            (getDecoratedTop(child) + getDecoratedBottom(child)) / 2 - (paddingTop + height - paddingBottom) / 2
        else
            (getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - (paddingLeft + width - paddingRight) / 2

    private fun transformChildren() {
        val listener = postLayoutListener ?: return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val size = if (orientation == VERTICAL) getDecoratedMeasuredHeight(child) else getDecoratedMeasuredWidth(child)
            listener.transformChild(child, if (size == 0) 0f else offsetToCenter(child).toFloat() / size)
        }
    }

    companion object {
        const val VERTICAL = RecyclerView.VERTICAL
        const val HORIZONTAL = RecyclerView.HORIZONTAL
    }
}
