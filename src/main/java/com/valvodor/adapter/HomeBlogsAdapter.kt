/*
 * Shows a short list of blog posts on the home screen, backed by the blogList LiveData of HomeVM.
 * The init block observes that LiveData and redraws everything on each change. Row count, view
 * type and bound data are all read from the LiveData's current value, not from a local copy. While
 * the value is null or empty, six pulsing placeholder rows are shown. Once posts arrive, up to the
 * first six are bound into rows that show title, top-level category and thumbnail, and that open
 * or share the post through HomeVM and an Android share chooser.
 */
package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valvodor.R
import com.valvodor.data.model.blog.BlogItemModel
import com.valvodor.viewmodel.HomeVM
import com.microsoft.appcenter.analytics.Analytics
import android.content.Intent
import java.util.NoSuchElementException

class HomeBlogsAdapter(
        lifecycleOwner: LifecycleOwner,
        private val viewModel: HomeVM,
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The observer is tied to lifecycleOwner, so updates stop when it is destroyed. A full
     * notifyDataSetChanged is needed because the switch from placeholders to posts changes both
     * the count and the view type of every position.
     */
    init {
        viewModel.blogList.observe(lifecycleOwner) {
            notifyDataSetChanged()
        }
    }

    // 0 = loading placeholder, 1 = blog row
    override fun getItemViewType(position: Int): Int {
        // The type depends on the whole list, not on the position, so all rows are placeholders or
        // all are blog rows at once.
        return if (viewModel.blogList.value.isNullOrEmpty()) 0 else 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_blog_loading, parent, false)
            LoadingVH(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_blog_main, parent, false)
            VH(view)
        }
    }

    /**
     * Dispatches on the holder's view type, which matches the class created for that type in
     * onCreateViewHolder, so the casts hold.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            (holder as LoadingVH).bind()
        } else {
            (holder as VH).bind(position)
        }
    }

    /**
     * For example, a list of 3 gives 3 rows, a list of 10 gives 6, and null or empty gives 6.
     */
    override fun getItemCount(): Int {
        // Six placeholders while the list is empty; then up to six blogs, as many as arrived.
        return viewModel.blogList.value?.size?.takeIf { it > 0 }?.coerceAtMost(6) ?: 6
    }

    /**
     * Binds one post row; its view lookups use !!, so the row layout must contain all five ids.
     */
    inner class VH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_rowBlog_title)!!
        private val ivShare = itemView.findViewById<ImageView>(R.id.iv_rowBlog_share)!!
        private val ivAvatar = itemView.findViewById<ImageView>(R.id.iv_rowBlog_avatar)!!
        private val tvCatName = itemView.findViewById<TextView>(R.id.iv_rowBlog_catName)!!
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)!!

        /**
         * Shows the first category whose parentId is 0. The thumbnail and both click listeners are
         * set only inside that match, and bind returns right after it.
         */
        fun bind(position: Int) {
            // Requires blogList to hold an ArrayList at bind time; any other List type fails this
            // cast.
            val blogs = viewModel.blogList.value as ArrayList<BlogItemModel>

            tvTitle.text = blogs[position].title
            blogs[position].categoryLists!!.forEach {
                if (it.parentId == 0) {
                    tvCatName.text = it.text
                    // Loads the thumbnail at 200x200, center cropped with 17 px rounded corners,
                    // showing pl_small until it arrives.
                    Glide.with(ivAvatar.context).load(blogs[position].thumbnail)
                            .override(200, 200)
                            .placeholder(R.drawable.pl_small)
                            .transform(CenterCrop(), RoundedCorners(17))
                            .into(ivAvatar)

                    // Re-reads the list at click time but uses the position captured at bind; id
                    // and title must be non-null.
                    base.setOnClickListener {
                        Analytics.trackEvent("HOME_BLOG")
                        val current = viewModel.blogList.value as ArrayList<BlogItemModel>
                        viewModel.navToBlogDetail(current[position].id!!, current[position].title!!)
                    }
                    ivShare.setOnClickListener {
                        Analytics.trackEvent("HOME_BLOG_SHARE")
                        val current = viewModel.blogList.value as ArrayList<BlogItemModel>
                        val title = current[position].title!!
                        val link = current[position].id!!
                        // The share text is the title, a blank line, a short label and the post
                        // link built from the id.
                        val ans = """$title

مطالعه مطلب: 
 https://www.blog-site.example/blog/post/$link"""
                        val shareIntent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, ans)
                        shareIntent.type = "text/plain"
                        // Any exception from starting the chooser, such as no activity to receive
                        // it, is dropped without feedback.
                        try {
                            ivShare.context.startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری مطلب"))
                        } catch (ignored: Exception) {

                        }

                    }
                    return
                }
            }
            // Reached only when no category has parentId 0, so such a post makes bind throw.
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        }
    }

    /**
     * Placeholder row whose base view pulses while the posts load.
     */
    inner class LoadingVH internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base = itemView.findViewById<ConstraintLayout>(R.id.base)
        fun bind() {
            base.isVisible()
        }

        /**
         * Fades alpha from 0.5 to 1 over 500 ms and back again, repeating forever, so one full
         * pulse takes one second.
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
