/*
 * Shows up to six home-screen projects from the imageList LiveData of HomeVM, using the same
 * placeholder scheme as the blog list. Six pulsing loading rows appear while the value is null or
 * empty, then one row per project. Every count, type and bind reads the LiveData's current value,
 * and the init observer forces a full redraw on each change. Each project row loads the first
 * image at medium size, with its placeholder size as a quick thumbnail. It shows the project title
 * and profile title, and hands the item to HomeVM on click.
 */
package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.valvodor.R
import com.valvodor.data.model.Project
import com.valvodor.viewmodel.HomeVM
import com.microsoft.appcenter.analytics.Analytics
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class HomeImageAdapter(
        lifecycleOwner: LifecycleOwner,
        private val viewModel: HomeVM,
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Observer lifetime follows lifecycleOwner. A full redraw is needed because the first
     * non-empty value changes the count and every position's type.
     */
    init {
        viewModel.imageList.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
    }

    // 0 = loading placeholder, 1 = project row
    override fun getItemViewType(position: Int): Int {
        // Checked against the whole list, so all positions switch type together.
        return if (viewModel.imageList.value.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_home_project_loading, parent, false)
            LoadingVH(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_home_project, parent, false)
            VH(view)
        }
    }

    /**
     * The cast matches the holder class built for the same view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            (holder as LoadingVH).bind()
        } else {
            (holder as VH).bind(position)
        }
    }

    /**
     * For example, 4 projects give 4 rows, 9 give 6, and null or empty gives 6.
     */
    override fun getItemCount(): Int {
        // Six placeholders while the list is empty; then up to six projects, as many as arrived.
        return viewModel.imageList.value?.size?.takeIf { it > 0 }?.coerceAtMost(6) ?: 6
    }

    /**
     * Holds the views of one project row; these lookups are not null-checked here.
     */
    inner class VH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iv = itemView.findViewById<ImageView>(R.id.iv)
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val tvUnderImage = itemView.findViewById<TextView>(R.id.tv_under_image)

        /**
         * Needs a non-null images list with at least one entry, because index 0 supplies the
         * thumbnail, the full image and the detail navigation.
         */
        fun bind(position: Int) {

            val data = viewModel.imageList.value as List<Project>
            val item = data[position]
            // Low-resolution request used only as the thumbnail, so it shows until the medium
            // image replaces it.
            val holderImageLoad: RequestBuilder<Drawable> = Glide.with(iv.context)
                    .load(item.images!![0].url.placeHolder)
                    .centerCrop()
            // Main image load: medium size, center cropped, with only the top corners rounded by
            // 20 px and zero margin.
            Glide.with(iv.context)
                    .load(item.images!![0].url.medium)
                    .thumbnail(holderImageLoad)
                    .centerCrop()
                    .apply(
                            RequestOptions.bitmapTransform(
                                    RoundedCornersTransformation(
                                            20,
                                            0,
                                            RoundedCornersTransformation.CornerType.TOP
                                    )
                            )
                    )
                    .into(iv)
            tvTitle.text = item.title
            tvUnderImage.text = item.profile.title

            // Passes the bound item, 0 and the medium URL of its first image to navToDetail; the
            // item is captured at bind and not re-read on click.
            base.setOnClickListener {
                Analytics.trackEvent("HOME_PROJECT")
                viewModel.navToDetail(
                        item,
                        0,
                        item.images!![0].url.medium
                )
            }
        }
    }

    /**
     * Placeholder row that pulses while the projects load.
     */
    inner class LoadingVH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)
        fun bind() {
            base.isVisible()
        }

        /**
         * Same pulse as the blog placeholder: alpha from 0.5 to 1 in 500 ms, reversed, repeating
         * without end.
         */
        private fun View.isVisible() {
            val objectAnimator = ObjectAnimator.ofFloat(this, View.ALPHA, 0.5f, 1f)
            objectAnimator.duration = 500
            objectAnimator.interpolator = AccelerateDecelerateInterpolator()
            objectAnimator.repeatCount = ValueAnimator.INFINITE
            objectAnimator.repeatMode = ValueAnimator.REVERSE
            objectAnimator.start()
        }
    }

}
