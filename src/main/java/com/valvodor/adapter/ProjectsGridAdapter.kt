/*
 * Feeds a RecyclerView grid of projects framed by two placeholder rows at the top and one paging
 * row at the bottom, all three present at every size. Pages arrive through change(), which appends
 * to list and moves loadingState; the placeholder and paging holders read loadingState when bound
 * to choose a loading, empty, failed or hidden panel. Binding the paging row in LOADING asks the
 * view model for the next page, so scrolling to the end keeps paging until an empty or null page
 * arrives. The retry buttons reset loadingState and ask again, and clear() returns the adapter to
 * its first-load state.
 */
package com.valvodor.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.valvodor.R
import com.valvodor.adapter.ProjectsGridAdapter.LoadingState.*
import com.valvodor.data.model.Project
import com.valvodor.viewmodel.SearchVM
import com.valvodor.viewmodel.SpecialsVM
import com.valvodor.viewmodel.profile.BookmarksVM
import com.microsoft.appcenter.analytics.Analytics
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * View type ids from getItemViewType; the two first-load types use the same holder class but
 * inflate different layouts.
 */
private const val VIEW_TYPE_DEFAULT = 0

private const val VIEW_TYPE_LOADING = 1

private const val VIEW_TYPE_LOADING_FIRST_1 = 2

private const val VIEW_TYPE_LOADING_FIRST_2 = 3

class ProjectsGridAdapter(
    private val isInHome: Boolean,
    private val viewModel: ViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A project at list index i sits at adapter position i + 2. With 5 projects itemCount is 8 and
     * position 7 is the paging row.
     */
    var list: ArrayList<Project> = arrayListOf()
    /**
     * Shared by every holder and read only at bind time, so a change shows after the affected rows
     * are rebound.
     */
    private var loadingState: LoadingState = LOADING_FIRST

    // Positions 0 and 1 are the first-load placeholders, the last one is the paging loader.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_LOADING_FIRST_1
            1 -> VIEW_TYPE_LOADING_FIRST_2
            // Since itemCount is at least 3, this never collides with positions 0 or 1; with an
            // empty list position 2 is the paging row.
            itemCount - 1 -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_DEFAULT
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DEFAULT -> DefaultViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid, parent, false)
            )
            VIEW_TYPE_LOADING -> LoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_home_grid_loading, parent, false)
            )
            VIEW_TYPE_LOADING_FIRST_1 -> FirstLoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_home_loading_preview_grid_1, parent, false)
            )
            else -> FirstLoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_home_loading_preview_grid_2, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Default rows cover positions 2 to itemCount - 2, which maps to list indices 0 to
            // size - 1.
            VIEW_TYPE_DEFAULT -> (holder as DefaultViewHolder).bind(list[position - 2])
            VIEW_TYPE_LOADING -> (holder as LoadingViewHolder).bind()
            else -> (holder as FirstLoadingViewHolder).bind()
        }
    }

    /**
     * Two placeholders plus the paging row; rows that have nothing to show collapse their base
     * view instead of being removed.
     */
    override fun getItemCount(): Int = list.size + 3

    /**
     * States before any project is shown take the first branch, so a page after NO_RESULT or
     * FAIL_FIRST still counts as a first page. Example: a first page of 10 gives size 10, LOADING
     * and itemCount 13; a later empty page gives ENDED and a later null gives FAILED.
     */
    fun change(newList: List<Project>?) = when (loadingState) {
        LOADING_FIRST, NO_RESULT, FAIL_FIRST -> {
            loadingState = if (newList == null) {
                FAIL_FIRST
            } else if (newList.isEmpty()) {
                NO_RESULT
            } else {
                list.addAll(newList)
                LOADING
            }
            // The whole set is refreshed because the placeholder and paging rows depend on
            // loadingState, not only on list.
            notifyDataSetChanged()
        }
        else -> {
            loadingState = if (newList == null) {
                FAILED
            } else if (newList.isEmpty()) {
                ENDED
            } else {
                list.addAll(newList)
                LOADING
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Empties the grid and shows the first-load placeholders again; it requests nothing by itself.
     */
    fun clear() {
        list.clear()
        loadingState = LOADING_FIRST
        notifyDataSetChanged()
    }

    /**
     * LOADING_FIRST, NO_RESULT and FAIL_FIRST drive the top placeholders; LOADING and FAILED drive
     * the paging row; ENDED hides both.
     */
    enum class LoadingState {
        LOADING_FIRST, NO_RESULT, FAIL_FIRST, LOADING, ENDED, FAILED
    }

    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val vpImages: ViewPager = itemView.findViewById(R.id.vp_grid)
        private val piImages: ScrollingPagerIndicator = itemView.findViewById(R.id.pi_rowHome_images)
        private val viewToDetail: View = itemView.findViewById(R.id.view_clickable)

        fun bind(item: Project) {
            // A new slider adapter is built on each bind; a project without images gets an empty
            // list.
            vpImages.adapter = SliderAdapter(null, item.images ?: arrayListOf(), false, true, false, this)
            vpImages.adapter!!.notifyDataSetChanged()
            // The indicator shows only when there are two or more images.
            piImages.visibility = if (item.images == null || item.images!!.size <= 1) View.GONE else View.VISIBLE
            piImages.attachToPager(vpImages)
            viewToDetail.setOnClickListener {
                // When isInHome is true, viewModel must be a SpecialsVM; otherwise it is
                // dispatched by type, and anything that is not a BookmarksVM is treated as a
                // SearchVM. A project with no images passes an empty image.
                if (isInHome) {
                    Analytics.trackEvent("HOME_LIST_GRID_ONE_TAP")
                    (viewModel as SpecialsVM).navTo(
                        item, vpImages.currentItem, SpecialsVM.NavDestination.DETAIL,
                        item.images?.getOrNull(vpImages.currentItem)?.url?.medium ?: ""
                    )
                } else if (viewModel is BookmarksVM) {
                    Analytics.trackEvent("BOOKMARKS_ONE_TAP")
                    viewModel.navTo(
                        item, vpImages.currentItem,
                        item.images?.getOrNull(vpImages.currentItem)?.url?.medium ?: ""
                    )
                } else {
                    Analytics.trackEvent("SEARCH_LIST_ONE_TAP")
                    (viewModel as SearchVM).navTo(
                        item, vpImages.currentItem,
                        item.images?.getOrNull(vpImages.currentItem)?.url?.medium ?: ""
                    )
                }
            }
        }

        /**
         * Runs the same click listener as a tap, so analytics and navigation stay identical.
         */
        fun navToDetail() {
            viewToDetail.performClick()
        }
    }

    inner class FirstLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These lookups throw if the view is missing from the inflated layout; ivRetry and
         * animNoItem are nullable and handled with safe calls.
         */
        private val base: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.base)!!
        private val clLoading: View = itemView.findViewById<View>(R.id.cl_home_loading_loading)!!
        private val clFail: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.cl_home_loading_fail)!!
        private val clNoResult: ConstraintLayout =
            itemView.findViewById<ConstraintLayout>(R.id.cl_home_loading_noResult)!!
        private val ivRetry: ImageView? = itemView.findViewById(R.id.iv_home_loading_retry)
        private val animNoItem: LottieAnimationView? = itemView.findViewById(R.id.anim_no_item_found)

        fun bind() {
            // Both placeholder rows read the same state, so they show matching panels, and any
            // later state collapses them.
            when (loadingState) {
                LOADING_FIRST -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.VISIBLE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.GONE
                    // Starts an infinitely repeating pulse on each bind in this state.
                    isVisible(clLoading)
                }
                NO_RESULT -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.VISIBLE
                    clFail.visibility = View.GONE
                    animNoItem?.playAnimation()
                }
                FAIL_FIRST -> {
                    base.visibility = View.VISIBLE
                    clLoading.visibility = View.GONE
                    clNoResult.visibility = View.GONE
                    clFail.visibility = View.VISIBLE
                }
                else -> base.visibility = View.GONE
            }
        }

        init {
            ivRetry?.setOnClickListener {
                // The state is set before notifying so the rebound placeholders show the loading
                // panel.
                loadingState = LOADING_FIRST
                if (isInHome)
                    (viewModel as SpecialsVM).getProjects(false, true)
                else if (viewModel is BookmarksVM)
                    viewModel.getProjects(false, true)
                else
                    (viewModel as SearchVM).getProjects(false, true)
                // Rebinds only the two placeholder positions.
                notifyItemRangeChanged(0, 2)
            }
        }

        private fun isVisible(view: View) {
            // Fades between half and full opacity over 500 ms, reversing forever.
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base: ConstraintLayout = itemView.findViewById<ConstraintLayout>(R.id.base)!!
        /**
         * The refresh button is visible only in FAILED.
         */
        private val ivRefresh: ImageView = itemView.findViewById<ImageView>(R.id.imageView10)!!
        private val viewLoading: View = itemView.findViewById<View>(R.id.view3)!!

        fun bind() {
            // Each bind in LOADING posts another page request, so the chain stops only when
            // change() receives an empty page (ENDED) or null (FAILED).
            when (loadingState) {
                LOADING -> {
                    base.visibility = View.VISIBLE
                    ivRefresh.visibility = View.GONE
                    viewLoading.visibility = View.VISIBLE
                    isVisible(viewLoading)
                    // Asked after this bind: an answer at hand would notify the adapter during layout.
                    itemView.post {
                        if (isInHome)
                            (viewModel as SpecialsVM).getProjects(true, false)
                        else if (viewModel is SearchVM)
                            // Here any view model that is not a SearchVM is treated as a
                            // BookmarksVM, the reverse fallback of the placeholder retry.
                            viewModel.getProjects(true, false)
                        else
                            (viewModel as BookmarksVM).getProjects(true, false)
                    }
                }
                FAILED -> {
                    base.visibility = View.VISIBLE
                    ivRefresh.visibility = View.VISIBLE
                    viewLoading.visibility = View.GONE
                }
                else -> base.visibility = View.GONE
            }
        }

        init {
            ivRefresh.setOnClickListener {
                // Rebinding this row in LOADING also reaches the bind branch above, which posts a
                // getProjects(true, false) request after this one.
                loadingState = LOADING
                if (isInHome)
                    (viewModel as SpecialsVM).getProjects(false, true)
                else if (viewModel is SearchVM)
                    viewModel.getProjects(false, true)
                else
                    (viewModel as BookmarksVM).getProjects(false, true)
                // itemCount - 1 is always the paging row's position.
                notifyItemChanged(itemCount - 1)
            }
        }

        private fun isVisible(view: View) {
            ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                start()
            }
        }
    }
}
