package com.valvodor

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Root of the bottom-sheet layouts: a bottom sheet measures its content with an unspecified height,
 * so this stretches itself to the height of the window the sheet lives in.
 */
class MatchParentFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (rootView?.height ?: 0).takeIf { it > 0 } ?: resources.displayMetrics.heightPixels
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
