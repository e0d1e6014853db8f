/*
 * Feeds a paged list of projects to a RecyclerView, with one status row above them and another
 * below. change receives each page, appends it and moves loadingState; both status rows read that
 * state when bound to choose between a pulsing placeholder, a retry control, an empty-result
 * animation or nothing. When the bottom row is bound while more pages may follow, it asks
 * SpecialsVM for the next page, so reaching the end of the list drives loading. Taps that open
 * detail or comments record inProgressPosition. updateLike, updateBookmark and updateCommentCount
 * then patch that row until clearInProgress is called.
 */
package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.Project
import com.valvodor.fragment.SpecialsFragment
import com.valvodor.viewmodel.SpecialsVM
import com.microsoft.appcenter.analytics.Analytics
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * File-private, so ProjectsGridAdapter.kt can define the same names separately.
 */
private const val VIEW_TYPE_DEFAULT = 0

/**
 * Type of the bottom status row, which is always at itemCount - 1.
 */
private const val VIEW_TYPE_LOADING = 1

/**
 * Type of the top status row, which is always at position 0.
 */
private const val VIEW_TYPE_LOADING_FIRST = 2

// The first and the last rows show the loading states
class ProjectsFullAdapter(
    private val fragment: SpecialsFragment,
    private val viewModel: SpecialsVM
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Projects in display order. Adapter position p shows list[p - 1] because the top status row
     * comes first. Assigning a new list from outside does not notify the adapter.
     */
    var list: ArrayList<Project> = ArrayList()

    /**
     * Holds an adapter position, not a list index, of the row whose detail or comments were last
     * opened. The update methods subtract one to reach the list. Null means no row is waiting for
     * an update.
     */
    var inProgressPosition: Int? = null
    /**
     * Starts as LOADING_FIRST, so before any page arrives the top row shows its loading panel and
     * the bottom row is hidden.
     */
    private var loadingState: LoadingState = LoadingState.LOADING_FIRST

    override fun getItemViewType(position: Int): Int {
        // Position 0 is matched before itemCount - 1. This matters with an empty list: itemCount
        // is then 2, so position 0 is the top row and position 1 the bottom one.
        return when (position) {
            0 -> VIEW_TYPE_LOADING_FIRST //FirstLoading
            itemCount - 1 -> VIEW_TYPE_LOADING //last Loading
            else -> VIEW_TYPE_DEFAULT //Default
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> { //Default
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_home_full, parent, false)
                DefaultViewHolder(view)
            }
            VIEW_TYPE_LOADING -> { //last Loading
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_home_full_loading, parent, false)
                LoadingViewHolder(view)
            }
            else -> { //FirstLoading
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_home_loading_preview, parent, false)
                FirstLoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder's type. Project rows shift by one into the list, so position 1
        // binds list[0].
        when (holder.itemViewType) {
            VIEW_TYPE_DEFAULT -> { //Default
                (holder as DefaultViewHolder).bind(list[position - 1], position)
            }
            VIEW_TYPE_LOADING -> { //last Loading
                (holder as LoadingViewHolder).bind()
            }
            else -> { //FirstLoading
                (holder as FirstLoadingViewHolder).bind()
            }
        }
    }

    override fun getItemCount(): Int {
        // Two rows are added besides the projects: with 3 projects there are 5 items, and
        // positions 0 and 4 are the status rows.
        return list.size + 2
    }

    fun change(newList: List<Project>?) {
        // The first three states mean no project has been shown yet. A result arriving in them is
        // treated as the first page and reported on the top row; in any other state it is treated
        // as a later page and reported on the bottom row.
        when (loadingState) {
            LoadingState.LOADING_FIRST, LoadingState.NO_RESULT, LoadingState.FAIL_FIRST -> {
                // Null marks a failed request and an empty list means nothing came back. Only a
                // non-empty list is appended, and that leaves the adapter in LOADING, which lets
                // the bottom row request more.
                loadingState = if (newList == null) {
                    LoadingState.FAIL_FIRST
                } else {
                    if (newList.isEmpty()) {
                        LoadingState.NO_RESULT
                    } else {
                        list.addAll(newList)
                        LoadingState.LOADING
                    }
                }
                // Rebinds everything, since both status rows and possibly many new project rows
                // change at once.
                notifyDataSetChanged()
            }
            else -> {
            // For a later page, an empty result ends paging (ENDED hides the bottom row) and null
            // switches the bottom row to its retry icon. Items already shown stay in place.
            loadingState = if (newList == null) {
                LoadingState.FAILED
            } else {
                if (newList.isEmpty()) {
                    LoadingState.ENDED
                } else {
                    list.addAll(newList)
                    LoadingState.LOADING
                }
            }
            notifyDataSetChanged()}
        }
    }

    fun clear() {
        // Returns to the state before the first page, so the next change call is treated as a
        // first page again.
        list.clear()
        loadingState = LoadingState.LOADING_FIRST
        notifyDataSetChanged()
    }

    fun updateLike(liked: Boolean) {
        // Does nothing unless a detail or comments tap has set inProgressPosition. The row is
        // rebound so its icons and counts show the new value.
        this.inProgressPosition?.let {
            list[it - 1].liked = liked
            notifyItemChanged(it)
        }
    }

    fun updateBookmark(bookmarked: Boolean) {
        // Same pattern as updateLike, applied to the bookmark flag of the recorded row.
        this.inProgressPosition?.let {
            list[it - 1].bookmark = bookmarked
            notifyItemChanged(it)
        }
    }

    fun updateCommentCount() {
        this.inProgressPosition?.let {
            // Each call adds exactly one to the recorded project's comment count and rebinds that
            // row.
            list[it - 1].numberOfComments = list[it - 1].numberOfComments + 1
            notifyItemChanged(it)
        }
    }

    /**
     * After this call the three update methods do nothing until another detail or comments tap
     * records a row.
     */
    fun clearInProgress() {
        this.inProgressPosition = null
    }

    /**
     * Row for one project: a header with avatar and names, an image pager, and like, bookmark,
     * comment and more-options controls. vpImages, ivLike, tvShowDetail and the other public views
     * can be reached from outside the holder.
     */
    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar: ImageView = itemView.findViewById(R.id.iv_rowHome_avatar)
        private val tvProjectName: TextView = itemView.findViewById(R.id.tv_rowHome_projectName)
        private val tvProfileName: TextView = itemView.findViewById(R.id.tv_rowHome_profileName)
        val vpImages: ViewPager = itemView.findViewById(R.id.vp_rowHome_images)
        private val piImages: ScrollingPagerIndicator = itemView.findViewById(R.id.pi_rowHome_images)
        val ivMore: ImageView = itemView.findViewById(R.id.iv_rowHome_more)
        val ivBookmark: LottieAnimationView = itemView.findViewById(R.id.iv_rowHome_bookmark)
        val ivLike: LottieAnimationView = itemView.findViewById(R.id.iv_rowHome_like)
        private val ivComment: ImageView = itemView.findViewById(R.id.iv_rowHome_comment)
        val tvLikeCount: TextView = itemView.findViewById(R.id.tv_rowHome_likeCount)
        val tvShowDetail: TextView = itemView.findViewById(R.id.tv_rowHome_showDetail)
        private val tvCommentCount: TextView = itemView.findViewById(R.id.tv_rowHome_commentCount)
        private val ivLikeLarge: LottieAnimationView = itemView.findViewById(R.id.iv_rowHome_likeLarge)

        /**
         * Opens detail through the same listener a tap runs, including its one-second lock and
         * analytics event.
         */
        fun navToDetail() {
            tvShowDetail.performClick()
        }

        init {
            ivLikeLarge.speed = 2f
        }

        /**
         * Plays the large like overlay at double speed and likes the project if it is not liked
         * yet. bind pins ivLike to frame 0 when unliked and frame 10 when liked, so frame < 2 only
         * holds for an unliked project; an already liked project is never unliked here.
         */
        fun play() {
            ivLikeLarge.playAnimation()
            ivLikeLarge.visibility = View.VISIBLE
            if (ivLike.frame < 2) ivLike.performClick()
        }

        /**
         * Runs on every binding, so each listener is set again and captures this item and pos. pos
         * is the adapter position at bind time, which is the value inProgressPosition needs.
         */
        fun bind(item: Project, pos: Int) {
            tvShowDetail.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The button stays disabled for 1000 ms after a tap, so quick repeated taps
                    // open detail only once.
                    tvShowDetail.isEnabled = false
                    Handler().postDelayed(Runnable { tvShowDetail.isEnabled = true }, 1000)

                    Analytics.trackEvent("HOME_LIST_SHOW_DETAIL")
                    // This determines which item have been clicked in the list.
                    inProgressPosition = pos
                    // Passes the index of the image currently shown in the pager, plus that
                    // image's large URL, so detail opens on the same picture.
                    viewModel.navTo(
                            item,
                            vpImages.currentItem,
                            SpecialsVM.NavDestination.DETAIL,
                            item.images!![vpImages.currentItem].url.large
                    )
                }
            })

            Glide.with(ivAvatar.context)
                    .load(item.profile.avatar)
                    .placeholder(R.drawable.ic_profile_place_holder)
                    .circleCrop()
                    .into(ivAvatar)

            ivAvatar.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Analytics.trackEvent("HOME_LIST_AVATAR")
                    fragment.showAddresses(item)
                }
            })

            tvProfileName.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Analytics.trackEvent("HOME_LIST_TITLE")
                    fragment.showAddresses(item)
                }
            })

            tvProjectName.text = item.title
            tvProfileName.text = item.profile.title

            // A null image list becomes an empty one for the pager. The holder itself is passed to
            // SliderAdapter as the last argument.
            vpImages.adapter = SliderAdapter(null, item.images
                    ?: arrayListOf(), false, false, false, this)
            // The page indicator appears only when there are two or more images.
            piImages.visibility = if (item.images == null || item.images!!.size <= 1) View.GONE else View.VISIBLE
            piImages.attachToPager(vpImages)

            //More
            ivMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Analytics.trackEvent("HOME_LIST_MORE_OPTIONS")

                    val sortPopupLayout: View
                    // A new popup is inflated on every tap. Because it is focusable and
                    // outside-touchable, a touch outside it closes it.
                    val lInflater = ivMore.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                    sortPopupLayout = lInflater.inflate(
                            R.layout.popup_project_option, //Resource for dropdown layout
                            null
                    )
                    val sortPopup = PopupWindow(
                            sortPopupLayout,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            true
                    )
                    sortPopup.isOutsideTouchable = true
                    sortPopup.setBackgroundDrawable(
                            ColorDrawable(
                                    ContextCompat.getColor(
                                            ivMore.context,
                                            R.color.transparent
                                    )
                            )
                    )

                    // Report, save and share each dismiss the popup first. Each then acts on the
                    // image shown in the pager at the moment of the tap, not on the first image.
                    sortPopupLayout.findViewById<TextView>(R.id.tv_projectOptions_report)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    Analytics.trackEvent("HOME_LIST_REPORT")
                                    sortPopup.dismiss()
                                    fragment.showReportDialog(item.images!![vpImages.currentItem].id)
                                }
                            })

                    sortPopupLayout.findViewById<TextView>(R.id.tv_projectOptions_save)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    Analytics.trackEvent("HOME_LIST_DOWNLOAD")
                                    sortPopup.dismiss()
                                    fragment.getPermissionToSaveImage(item.images!![vpImages.currentItem].url.download)
                                }
                            })

                    sortPopupLayout.findViewById<TextView>(R.id.tv_projectOptions_share)
                            .setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    Analytics.trackEvent("HOME_LIST_SHARE")
                                    sortPopup.dismiss()

                                    // Builds a message containing a link made from the current
                                    // image's id, sent as plain text through a chooser.
                                    val share = "این عکس رو در اپلیکیشن نمونه دیدم، گفتم برات بفرستم.\n" +
                                            "https://www.app.example/Profile/Project/ImageDetails/${item.images!![vpImages.currentItem].id}" +
                                            "\n\nنصب اپلیکیشن نمونه:\n" +
                                            "https://app.example/app"

                                    val shareIntent: Intent =
                                            Intent(Intent.ACTION_SEND).putExtra(
                                                    Intent.EXTRA_TEXT,
                                                    share
                                            )
                                    shareIntent.type = "text/plain"
                                    // Any exception from starting the chooser is caught and
                                    // ignored, so in that case the tap has no visible effect.
                                    try {
                                        sortPopupLayout.context.startActivity(
                                                Intent.createChooser(
                                                        shareIntent, "اشتراک گذاری تصویر"
                                                )
                                        )
                                    } catch (e: Exception) {
                                    }
                                }
                            })

                    // Offsets are in pixels: 60 to the right, and up by the icon height minus 70.
                    // For example, a 100-pixel icon puts the popup's top 30 pixels above the
                    // icon's bottom edge.
                    sortPopup.showAsDropDown(ivMore, 60, -(ivMore.height - 70))
                }
            })

            //Like
            if (item.liked) ivLike.setMinAndMaxFrame(10, 10) else ivLike.setMinAndMaxFrame(0, 0)

            ivLike.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the frame range 0..10 for the toggle. Positive speed plays forward to
                    // the liked frame; negative speed plays back to 0. The count changes locally
                    // before the flag flips: with likes 5 and not liked, the label shows 6 and
                    // liked becomes true.
                    ivLike.setMinAndMaxFrame(0, 10)

                    if (item.liked) {
                        Analytics.trackEvent("HOME_LIST_UNLIKE")
                        tvLikeCount.text = (--item.likes).toString()
                        ivLike.speed = -2f
                    } else {
                        Analytics.trackEvent("HOME_LIST_LIKE")
                        tvLikeCount.text = (++item.likes).toString()
                        ivLike.speed = 2f
                    }
                    ivLike.playAnimation()
                    item.liked = !item.liked

                    // The same call, with only the project id, is made for both liking and
                    // unliking.
                    viewModel.like(item.id)
                }
            })

            //Bookmark
            if (item.bookmark) ivBookmark.setMinAndMaxFrame(33, 33) else ivBookmark.setMinAndMaxFrame(0, 0)

            ivBookmark.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Uses the same toggle scheme as like, over frames 0..33 and pinned at 33 when
                    // bookmarked. Reverse plays at speed 3 and forward at speed 2. Both branches
                    // send the project id and the id of the image currently shown.
                    ivBookmark.setMinAndMaxFrame(0, 33)
                    if (item.bookmark) {
                        Analytics.trackEvent("HOME_LIST_UNBOOKMARK")
                        ivBookmark.speed = -3f
                        viewModel.bookmark(
                                item.id,
                                item.images!![vpImages.currentItem].id
                        )
                    } else {
                        Analytics.trackEvent("HOME_LIST_BOOKMARK")
                        ivBookmark.speed = 2f
                        viewModel.bookmark(
                                item.id,
                                item.images!![vpImages.currentItem].id
                        )
                    }
                    ivBookmark.playAnimation()
                    // The flag flips after the request is issued. No bookmark count is shown or
                    // changed.
                    item.bookmark = !item.bookmark
                }
            })

            //comment
            ivComment.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Analytics.trackEvent("HOME_LIST_COMMENT")
                    // This determines which item have been clicked in the list.
                    inProgressPosition = pos
                    // Comments always open with image index 0 and an empty URL, whichever image is
                    // being viewed.
                    viewModel.navTo(item, 0, SpecialsVM.NavDestination.COMMENTS, "")
                }

            })

            // Counts are written on every bind, which is how they refresh after an update method
            // calls notifyItemChanged.
            tvLikeCount.text = item.likes.toString()
            tvCommentCount.text = item.numberOfComments.toString()
        }
    }

    /**
     * ViewHolder for the loading item diplayed in the list if there are more items to show.
     */
    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base: ConstraintLayout = itemView.findViewById(R.id.base)
        private val ivRefresh: ImageView = itemView.findViewById(R.id.imageView10)
        private val viewLoading1: View = itemView.findViewById(R.id.view)
        private val viewLoading2: View = itemView.findViewById(R.id.view3)

        /**
         * Shows pulsing placeholders in LOADING and the retry icon in FAILED. In every other
         * state, including ENDED and the first-page states, the row is hidden.
         */
        fun bind() {
            when (loadingState) {
                LoadingState.LOADING -> {
                    base.visibility = View.VISIBLE

                    ivRefresh.visibility = View.GONE
                    viewLoading1.visibility = View.VISIBLE
                    viewLoading2.visibility = View.VISIBLE

                    // Each bind in LOADING starts new pulse animators on the two placeholder
                    // views.
                    isVisible(viewLoading1)
                    isVisible(viewLoading2)

                    // Asked after this bind: an answer at hand would notify the adapter during layout.
                    itemView.post { viewModel.getProjects(true, false) }
                }
                LoadingState.FAILED -> {
                    base.visibility = View.VISIBLE

                    ivRefresh.visibility = View.VISIBLE
                    viewLoading1.visibility = View.GONE
                    viewLoading2.visibility = View.GONE
                }
                else -> base.visibility = View.GONE
            }
        }

        /**
         * Retry switches back to LOADING before requesting projects, with arguments that differ
         * from the automatic request in bind. It then rebinds only the bottom row so the
         * placeholders reappear.
         */
        init {
            ivRefresh.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadingState = LoadingState.LOADING
                    viewModel.getProjects(false, true)
                    notifyItemChanged(itemCount - 1)
                }

            })
        }
    }

    /**
     * Pulses a view's alpha between 0.5 and 1 over 500 ms, reversing forever. The animator is not
     * kept, so nothing in this adapter stops it.
     */
    private fun isVisible(view: View) {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f)
        animator.duration = 500
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.start()
    }

    /**
     * ViewHolder for the first row, showing the initial loading, failure and no-result states.
     */
    inner class FirstLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base: ConstraintLayout = itemView.findViewById(R.id.base)
        private val clLoading: ConstraintLayout = itemView.findViewById(R.id.cl_home_loading_loading)
        private val clFail: ConstraintLayout = itemView.findViewById(R.id.cl_home_loading_fail)
        private val clNoResult: ConstraintLayout = itemView.findViewById(R.id.cl_home_loading_noResult)
        private val ivRetry: ImageView = itemView.findViewById(R.id.iv_home_loading_retry)
        private val animNoItem: LottieAnimationView = itemView.findViewById(R.id.anim_no_item_found)

        /**
         * Shows exactly one of the loading, failure or no-result panels in the three first-page
         * states. The whole row is hidden once projects are shown or paging has moved on.
         */
        fun bind() {
            when (loadingState) {
                LoadingState.LOADING_FIRST -> {
                    base.visibility = View.VISIBLE

                    clLoading.visibility = View.VISIBLE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.GONE

                    isVisible(clLoading)
                }
                LoadingState.FAIL_FIRST -> {
                    base.visibility = View.VISIBLE

                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.VISIBLE
                }
                LoadingState.NO_RESULT -> {
                    base.visibility = View.VISIBLE

                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.VISIBLE
                    clFail.visibility = View.GONE

                    // The empty-result animation restarts each time this row is bound in
                    // NO_RESULT.
                    animNoItem.playAnimation()
                }
                else -> base.visibility = View.GONE
            }
        }

        init {
            // Retry sets LOADING_FIRST and requests projects again. It then rebinds only row 0, so
            // the loading panel replaces the failure panel.
            ivRetry.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadingState = LoadingState.LOADING_FIRST
                    viewModel.getProjects(false, true)
                    notifyItemChanged(0)
                }
            })
        }
    }

    /**
     * change leaves the first three states for LOADING once a first page has items. After that it
     * moves only among LOADING, ENDED and FAILED until clear resets it. The retry taps set
     * LOADING_FIRST or LOADING directly.
     */
    enum class LoadingState {
        LOADING_FIRST, //فقط برای لودینگ اولیه
        NO_RESULT, //وقتی لیست خالیه
        FAIL_FIRST, //وقتی فیل شده
        LOADING, //هنوز لیست هست
        ENDED, //لیست رو انجام داده
        FAILED //وقتی لود بعدی فیل شده
    }
}
