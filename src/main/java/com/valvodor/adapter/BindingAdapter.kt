package com.valvodor.adapter

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * Fades over 250 ms. A fade still running is stopped first (its end action then never runs). It
 * returns early when the view is already fully in the target state, so a repeated binding does
 * not restart the fade.
 */
@BindingAdapter("isVisible")
fun View.isVisible(visible: Boolean){
    val view = this
    view.animate().cancel()
    if(visible){
        if(view.visibility==View.VISIBLE && view.alpha==1f)
            return;
        // Alpha is reset before the view becomes VISIBLE at animation start, so it fades in from
        // 0.
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(250).withStartAction {
            view.visibility = View.VISIBLE;
        }.withEndAction {
            view.clearAnimation()
        };
    }else{
        // Views that are INVISIBLE or GONE are left as they are.
        if(view.visibility!=View.VISIBLE)
            return;
        view.animate().alpha(0f).setDuration(250).withEndAction {
            view.visibility = View.INVISIBLE;
            view.clearAnimation()
        };
    }
}

/**
 * Switches immediately with no animation and keeps the layout space.
 */
@BindingAdapter("isVisibleOrInVisible")
fun isVisibleOrInVisible(view: View, visible: Boolean){
    view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}


/**
 * Same fade as isVisible, but it ends in GONE, which frees the layout space.
 */
@BindingAdapter("isVisibleOrGoneAnimated")
fun isVisibleOrGoneAnimated(view: View, visible: Boolean){

    view.animate().cancel()
    if(visible){
        if(view.visibility==View.VISIBLE && view.alpha==1f)
            return;
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(250).withStartAction {
            view.visibility = View.VISIBLE;
        }.withEndAction {
            view.clearAnimation()
        };
    }else{
        if(view.visibility!=View.VISIBLE)
            return;
        view.animate().alpha(0f).setDuration(250).withEndAction {
            view.visibility = View.GONE;
            view.clearAnimation()
        };
    }

}

@BindingAdapter("isVisibleOrGone")
fun View.isVisibleOrGone(visible: Boolean){
    val view = this
    view.visibility = if (visible) View.VISIBLE else View.GONE;

}
