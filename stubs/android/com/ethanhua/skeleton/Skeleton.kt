// Stand-in for the com.ethanhua.skeleton library, which this build cannot get. It is written from
// the app's only caller (SearchFragment) and is not that library's code: show() fills the
// RecyclerView with `count` rows of the given placeholder layout, which pulse in and out every
// `duration` ms, until the caller sets the real adapter over them.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

object Skeleton {
    @JvmStatic
    fun bind(recyclerView: RecyclerView): RecyclerViewSkeletonBuilder = RecyclerViewSkeletonBuilder(recyclerView)
}

class RecyclerViewSkeletonBuilder internal constructor(private val recyclerView: RecyclerView) {
    private var count = 10
    private var duration = 1000
    @LayoutRes
    private var layoutRes = 0

    /** The shimmer angle; the pulse drawn here has no direction, so it is accepted and unused. */
    fun angle(angle: Int) = this

    fun count(count: Int) = apply { this.count = count }

    fun duration(duration: Int) = apply { this.duration = duration }

    /**
     * The adapter that will hold the real rows. The caller puts it on the RecyclerView itself,
     * which replaces the placeholders, so it is accepted and unused here.
     */
    fun adapter(adapter: RecyclerView.Adapter<*>?) = this

    fun load(@LayoutRes layoutRes: Int) = apply { this.layoutRes = layoutRes }

    fun show() {
        recyclerView.adapter = PlaceholderAdapter(layoutRes, count, duration.toLong())
    }
}

private class PlaceholderAdapter(
    @LayoutRes private val layoutRes: Int,
    private val count: Int,
    private val duration: Long
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        holder.itemView.startAnimation(AlphaAnimation(1f, 0.4f).apply {
            duration = this@PlaceholderAdapter.duration
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        holder.itemView.clearAnimation()
    }

    override fun getItemCount() = count
}
