/*
 * Supplies ViewPager pages, one per Image, and inflates one of four slide layouts picked by the
 * zoomable, isGrid and isDetail flags. instantiateItem inflates and attaches each page, loads its
 * picture through loadImage, and wires taps. Grid and full-list holders navigate to detail; other
 * taps are counted to tell a double-tap like from a single tap. loadImage shows the placeholder
 * URL as a thumbnail while a larger URL loads, then hides the progress bar or shows a retry button
 * that restarts the load.
 */
package com.valvodor.adapter

import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valvodor.R
import com.valvodor.data.model.Image
import com.valvodor.fragment.DetailFragment
import com.microsoft.appcenter.analytics.Analytics
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class SliderAdapter(
    private val detailFragment: DetailFragment?, private val images: ArrayList<Image>,
    private val zoomable: Boolean, private val isGrid: Boolean, private val isDetail: Boolean, private val holder: RecyclerView.ViewHolder?
) : PagerAdapter() {

    /**
     * instantiateItem returns the inflated view itself as the page key, so an identity comparison
     * is enough.
     */
    override fun isViewFromObject(view: View, mObject: Any): Boolean {
        return view == mObject
    }

    override fun getCount(): Int {
        return images.size
    }

    /**
     * The cast relies on mObject being the View that instantiateItem returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, mObject: Any) {
        container.removeView(mObject as View)
    }

    override fun instantiateItem(view: ViewGroup, position: Int): Any {
        // Flags are checked in order, so with zoomable=true and isGrid=true the slide_zoomable
        // layout is inflated.
        val slideView =
            if (zoomable) LayoutInflater.from(view.context).inflate(R.layout.slide_zoomable, view, false)
            else if (isGrid) LayoutInflater.from(view.context).inflate(R.layout.slide_simple_grid, view, false)
            else if (isDetail) LayoutInflater.from(view.context).inflate(R.layout.slide_simple_detail, view, false)
            else LayoutInflater.from(view.context).inflate(R.layout.slide_simple, view, false)

        slideView?.let {
            loadImage(it, position)

            // A second tap within 600 ms counts as a double-tap "like"; otherwise a single tap is tracked
            var clickCount = 0
            it.setOnClickListener {
                // Grid mode needs holder to be a ProjectsGridAdapter.DefaultViewHolder because
                // this cast is unchecked, while the full-list case is tested with is.
                if (isGrid) (holder as ProjectsGridAdapter.DefaultViewHolder).navToDetail()
                else if (holder is ProjectsFullAdapter.DefaultViewHolder) holder.navToDetail()
                else {
                    // clickCount belongs to this slide's closure and is shared with the delayed
                    // runnable. A first tap sets it to 1 and schedules a check. A second tap
                    // within 600 ms makes it 2, fires the like and resets it to 0, so the runnable
                    // then does nothing. With no second tap, the runnable sees 1, logs
                    // DETAIL_ONE_TAP and resets.
                    clickCount++
                    if (clickCount == 2) {
                        Analytics.trackEvent("DETAIL_TWO_TAP_LIKE")
                        detailFragment?.playLikeLargeAnim()
                        clickCount = 0
                    } else {
                        val handler = Handler()
                        handler.postDelayed({ if (clickCount == 1) Analytics.trackEvent("DETAIL_ONE_TAP"); clickCount = 0 }, 600)
                    }
                }
            }

            // PagerAdapter expects the page to be added to the container before it is returned;
            // destroyItem later removes it.
            view.addView(it)

            if (isDetail) {
                // In detail mode the iv_full view opens the image viewer at this page's position.
                slideView.findViewById<ImageView>(R.id.iv_full).setOnClickListener {
                    Analytics.trackEvent("DETAIL_SHOW_FULL_IMAGE")
                    detailFragment?.showImages(position)
                }
            }

            return it
        }

        return false
    }

    private fun loadImage(imageLayout: View, position: Int) {

        // This placeholder request is used as the thumbnail shown until the full image arrives;
        // grid pages also fit-center it.
        val request =
            if (isGrid) Glide.with(imageLayout).load(images[position].url.placeHolder).fitCenter().transform(RoundedCorners(35))
            else Glide.with(imageLayout).load(images[position].url.placeHolder).transform(RoundedCorners(35))

        val requestBuilderFull = Glide.with(imageLayout)
            .load(if (isGrid) images[position].url.medium else if (zoomable) images[position].url.download else images[position].url.large)
            .listener(object : RequestListener<Drawable> {

                override fun onResourceReady(
                    resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    imageLayout.findViewById<MaterialProgressBar>(R.id.progress_image).visibility = View.GONE
                    imageLayout.findViewById<ImageView>(R.id.iv_slide_retry).visibility = View.GONE
                    // Returning false lets Glide go on and set the drawable on iv_slide.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean
                ): Boolean {
                    imageLayout.findViewById<MaterialProgressBar>(R.id.progress_image).visibility = View.GONE
                    imageLayout.findViewById<ImageView>(R.id.iv_slide_retry).visibility = View.VISIBLE
                    // Retry reruns loadImage with the same view and position, and swaps the retry
                    // icon for the progress bar until a listener fires again.
                    imageLayout.findViewById<ImageView>(R.id.iv_slide_retry).setOnClickListener {
                        loadImage(imageLayout, position)
                        imageLayout.findViewById<ImageView>(R.id.iv_slide_retry).visibility = View.GONE
                        imageLayout.findViewById<MaterialProgressBar>(R.id.progress_image).visibility = View.VISIBLE
                    }
                    return false
                }

            }).thumbnail(request).transition(DrawableTransitionOptions.withCrossFade()).transform(RoundedCorners(35))

        // Loading into the same ImageView replaces any earlier request on it, so a retry takes
        // over from the failed load.
        requestBuilderFull.into(imageLayout.findViewById(R.id.iv_slide))
    }
}
