// Stand-in for the com.azoft.carousellayoutmanager library, which this build cannot get. Written
// from the app's callers only: shrinks the children the further they are from the centre.
package com.azoft.carousellayoutmanager

import android.view.View
import kotlin.math.abs
import kotlin.math.min

class CarouselZoomPostLayoutListener : CarouselLayoutManager.PostLayoutListener() {
    override fun transformChild(child: View, itemPositionToCenterDiff: Float) {
        // Full size in the centre, down to 70% one child away or further.
        val scale = 1f - 0.3f * min(1f, abs(itemPositionToCenterDiff))
        child.scaleX = scale
        child.scaleY = scale
    }
}
