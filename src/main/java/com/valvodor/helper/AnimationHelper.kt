/*
 * Small view utilities: one starts an endless alpha pulse on a view, and the other converts
 * density-independent pixels to whole pixels for the given context's screen.
 */
package com.valvodor.helper

import android.animation.ObjectAnimator
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation

object AnimationHelper {

    fun startWinking(view: View) {
        ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f, 0.6f).apply {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            repeatCount = Animation.INFINITE
            repeatMode = Animation.REVERSE
        }.start()
    }

    /**
     * applyDimension scales dp by the display density, and toInt truncates the result: 10 dp at
     * density 2.625 gives 26.25, which is returned as 26.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            context.resources.displayMetrics
        )).toInt()
    }

}
