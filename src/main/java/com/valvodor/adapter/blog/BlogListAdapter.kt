/*
 * Shows the paged blog list from BlogListVM, followed by a tail of LOADING_ROWS_COUNT rows. The
 * first tail row sits at the list's current size and shows the loading status. Whenever it binds
 * in LOADING it posts a request for more items, so scrolling to it drives paging. The view model
 * reports progress as a pair of state and optional inserted count, which the observer turns into a
 * full refresh, an insert or a tail rebind. Items with a video get an inline player tracked by
 * currentPlayer and MListener, and onPause releases it.
 */
package com.valvodor.adapter.blog

import android.graphics.Outline
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valvodor.R
import com.valvodor.data.model.blog.BlogItemModel
import com.valvodor.helper.AnimationHelper
import com.valvodor.viewmodel.blog.BlogListVM
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.microsoft.appcenter.analytics.Analytics
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

/**
 * View types: plain news row, inline-video row, the status row that requests the next page, and
 * the placeholder rows after it.
 */
private const val VIEW_TYPE_DEFAULT = 0
private const val VIEW_TYPE_VIDEO = 1
private const val VIEW_TYPE_LOADING = 2
private const val VIEW_TYPE_LOADING_LIST = 3

/**
 * Rows after the list: one status row plus four placeholders, so 10 items give 15 rows.
 */
private const val LOADING_ROWS_COUNT = 5

class BlogListAdapter constructor(
    lifecycle: LifecycleOwner,
    private val viewModel: BlogListVM
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var loadingState = LoadingState.LOADING
    /**
     * Reread from the list on every access, so the status row moves down as pages arrive.
     */
    private val loadingAdapterPosition: Int get() = viewModel.list.value!!.size
    /**
     * Set by retry so the next LOADING bind requests with false instead of true; that bind clears
     * it.
     */
    private var isOnRetry = false
    /**
     * The single inline player in use with its row and state, or null.
     */
    private var currentPlayer: PlayParams? = null
    val loadControl: DefaultLoadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(2000, 5000, 1500, 1000)
        .build()

    init {
        // LOADING with no count triggers a full rebind. With a count, that many rows are announced
        // as inserted at the status row's current position. Any other state rebinds the tail rows,
        // which read loadingState.
        viewModel.loadingState.observe(lifecycle, {
            when (it.first) {
                LoadingState.LOADING -> {
                    loadingState = it.first
                    if (it.second == null)
                        notifyDataSetChanged()
                    else notifyItemRangeInserted(loadingAdapterPosition, it.second!!)
                }
                else -> {
                    loadingState = it.first
                    notifyItemRangeChanged(loadingAdapterPosition, 6)
                }
            }
        })
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_rowBlog_title)
        val ivShare: ImageView = itemView.findViewById(R.id.iv_rowBlog_share)
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_rowBlog_avatar)
        val tvCatName: TextView = itemView.findViewById(R.id.iv_rowBlog_catName)
        val base: ConstraintLayout = itemView.findViewById(R.id.base)
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val base: ConstraintLayout = itemView.findViewById(R.id.base)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_rowBlog_title)
        private val anim: MaterialProgressBar = itemView.findViewById(R.id.anim_rowBlog_play)
        private val ivIntro: ImageView = itemView.findViewById(R.id.iv_intro)
        private val ivRefresh: ImageView = itemView.findViewById(R.id.iv_rowBlog_retry)
        private val ivPlay: ImageView = itemView.findViewById(R.id.iv_play)
        private val tvCatName: TextView = itemView.findViewById(R.id.iv_rowBlog_catName)
        val playerView: PlayerView = itemView.findViewById(R.id.playerView)
        val ivFull: ImageView = itemView.findViewById(R.id.iv_rowBlog_full)
        val ivShare: ImageView = itemView.findViewById(R.id.iv_rowBlog_share)

        init {
            // round the player's corners so it matches the thumbnail
            playerView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // The radius is 17 px, not scaled by screen density.
                    outline.setRoundRect(0, 0, view.width, view.height, 17f)
                }
            }
            playerView.clipToOutline = true
        }

        /**
         * item and viewModel.list.value!![position] are the same entry, per onBindViewHolder. Each
         * !! field must be present, and the category label needs a category with parentId 0.
         */
        fun bind(item: BlogItemModel, position: Int) {
            tvTitle.text = viewModel.list.value!![position].title
            tvCatName.text =
                viewModel.list.value!![position].categoryLists!!.first { categoryLists ->
                    categoryLists.parentId == 0
                }.text
            base.setOnClickListener {
                viewModel.navToDetail(
                    viewModel.list.value!![position].id!!,
                    viewModel.list.value!![position].title!!
                )
            }
            ivShare.setOnClickListener {
                viewModel.share(
                    viewModel.list.value!![position].title!!,
                    viewModel.list.value!![position].id!!
                )
            }
            ivFull.setOnClickListener {
                viewModel.openURL(item.video!!, null)
            }


            Glide.with(ivIntro)
                .load(item.thumbnail)
                .transform(RoundedCorners(17))

                .into(ivIntro)
            // A visible player means this row is already playing, so the tap is ignored. Otherwise
            // the new player plays item.video as given, with no scheme added, keeps the screen on
            // and becomes currentPlayer. The listener is added after play is requested.
            ivPlay.setOnClickListener {
                if (playerView.isVisible)
                    return@setOnClickListener

                //allocate
                val mPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(
                    itemView.context
                ).setLoadControl(loadControl).build()

                //let player be ready before changing its UI
                mPlayer.setMediaItem(MediaItem.fromUri(item.video!!))
                mPlayer.prepare()

                //bind player to view
                playerView.player = mPlayer
                playerView.keepScreenOn = true

                //append params
                currentPlayer = PlayParams(mPlayer, position, STATE_NONE)
                currentPlayer!!.mPlayer.playWhenReady = true

                mPlayer.addListener(MListener(currentPlayer!!))
            }
            // Recycled rows are reset from currentPlayer on every bind. Only the playing row shows
            // the player, and its spinner and retry icon follow mState, each changed only when it
            // differs.
            if (currentPlayer != null && currentPlayer!!.playingPosition == position) {
                ivPlay.isVisible = false
                ivIntro.isInvisible = true
                playerView.isVisible = true

                // 6 = buffering
                val isAnimVisible = (anim.visibility == View.VISIBLE)
                val shouldShowAnim = currentPlayer!!.mState == STATE_BUFFERING
                if (isAnimVisible != shouldShowAnim) {
                    anim.isVisible = (currentPlayer!!.mState == STATE_BUFFERING)
                }

                // 4 = failed or ended
                val isIvRetryVisible = (ivRefresh.visibility == View.VISIBLE)
                val shouldShowRetry = currentPlayer!!.mState == STATE_ENDED
                if (isIvRetryVisible != shouldShowRetry) {
                    ivRefresh.isVisible = (currentPlayer!!.mState == STATE_ENDED)
                }
            } else {
                ivPlay.isVisible = true
                ivIntro.isInvisible = false
                playerView.isVisible = false
                anim.isVisible = false
                ivRefresh.isVisible = false
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNoItem: TextView = itemView.findViewById(R.id.tv_loading_noItem)
        val clLoading: ConstraintLayout = itemView.findViewById(R.id.cl_loading_loading)
        val ivRefresh: ImageView = itemView.findViewById(R.id.iv_loading_retry)

        init {
            // Retry marks the next request as a retry, returns to LOADING and rebinds the status
            // row and the one after it; the status row's bind then issues the request.
            ivRefresh.setOnClickListener {
                isOnRetry = true
                loadingState = LoadingState.LOADING
                notifyItemRangeChanged(loadingAdapterPosition, 2)
            }
        }
    }

    /**
     * With 10 items, positions 0-9 are items, 10 is the status row and 11-14 are placeholders; an
     * item with a null or empty video is a news row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (position == loadingAdapterPosition) -> VIEW_TYPE_LOADING   //loading
            (position > loadingAdapterPosition) -> VIEW_TYPE_LOADING_LIST    //loading list
            (viewModel.list.value!![position].video.isNullOrEmpty()) -> VIEW_TYPE_DEFAULT //news
            else -> VIEW_TYPE_VIDEO   //videos
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_VIDEO -> VideoViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_news_video,
                    parent,
                    false
                )
            )
            VIEW_TYPE_LOADING, VIEW_TYPE_LOADING_LIST -> LoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_blog_loading, parent, false)
            )
            else -> ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_blog_main, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return loadingAdapterPosition + LOADING_ROWS_COUNT
    }

    /**
     * Tail rows are bound by type alone, without their position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            VIEW_TYPE_DEFAULT -> bindNewsHolder(holder, position)
            VIEW_TYPE_VIDEO -> {
                val holder = (holder as VideoViewHolder)
                val item = viewModel.list.value!![position]
                holder.bind(item, position)
            }
            VIEW_TYPE_LOADING -> bindLoadingHolder(holder)
            VIEW_TYPE_LOADING_LIST -> bindLoadingListHolder(holder)
            else -> Unit
        }
    }

    /**
     * Placeholders pulse only in LOADING; every other state hides them.
     */
    private fun bindLoadingListHolder(holder: RecyclerView.ViewHolder) {
        val h = holder as LoadingViewHolder
        when (loadingState) {
            LoadingState.LOADING -> {
                h.ivRefresh.isVisible = false
                h.clLoading.isVisible = true
                AnimationHelper.startWinking(h.clLoading)
                h.tvNoItem.isVisible = false
            }
            LoadingState.ENDED -> {
                h.ivRefresh.isVisible = false
                h.clLoading.clearAnimation()
                h.clLoading.isVisible = false
                h.tvNoItem.isVisible = false
            }
            LoadingState.NO_ITEMS -> {
                h.ivRefresh.isVisible = false
                h.clLoading.clearAnimation()
                h.clLoading.isVisible = false
            }
            LoadingState.FAILED -> {
                h.ivRefresh.isVisible = false
                h.clLoading.clearAnimation()
                h.clLoading.isVisible = false
                h.tvNoItem.isVisible = false
            }
        }
    }

    private fun bindLoadingHolder(holder: RecyclerView.ViewHolder) {
        val h = holder as LoadingViewHolder
        // Each bind in LOADING issues one request, getList(false) right after a retry and
        // getList(true) otherwise, and shows the loader. NO_ITEMS shows the no-item text, FAILED
        // the retry icon, ENDED nothing.
        when (loadingState) {
            LoadingState.LOADING -> {
                // Requested after this bind: an answer already at hand would otherwise notify the
                // adapter while the RecyclerView is still laying out.
                if (isOnRetry) {
                    isOnRetry = false
                    h.itemView.post { viewModel.getList(false) }
                } else {
                    h.itemView.post { viewModel.getList(true) }
                }

                h.ivRefresh.isVisible = false
                h.clLoading.isVisible = true
                AnimationHelper.startWinking(h.clLoading)
                h.tvNoItem.isVisible = false
            }
            LoadingState.ENDED -> {
                h.ivRefresh.isVisible = false
                h.clLoading.clearAnimation()
                h.clLoading.isVisible = false
                h.tvNoItem.isVisible = false
            }
            LoadingState.NO_ITEMS -> {
                h.ivRefresh.isVisible = false
                h.clLoading.clearAnimation()
                h.clLoading.isVisible = false
                h.tvNoItem.isVisible = true
            }
            LoadingState.FAILED -> {
                h.ivRefresh.isVisible = true
                h.clLoading.clearAnimation()
                h.clLoading.isVisible = false
                h.tvNoItem.isVisible = false
            }
        }
    }

    private fun bindNewsHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = (holder as ViewHolder)

        h.tvTitle.text = viewModel.list.value!![position].title
        h.tvCatName.text =
            viewModel.list.value!![position].categoryLists!!.first { categoryLists ->
                categoryLists.parentId == 0
            }.text

        //image
        try {
            // The thumbnail is downsized to 200×200, center-cropped and rounded; an exception from
            // starting the load is ignored.
            Glide.with(h.ivAvatar.context).load(viewModel.list.value!![position].thumbnail)
                .override(200, 200)
                .placeholder(R.drawable.pl_small)
                .transform(CenterCrop(), RoundedCorners(17))
                .into(h.ivAvatar)
        } catch (e: Exception) {
        }

        // Records a BLOG_LIST analytics event, then opens the detail; position is read at tap
        // time, so it must still index the same entry.
        h.base.setOnClickListener {
            Analytics.trackEvent(
                "BLOG_LIST"
            )
            viewModel.navToDetail(
                viewModel.list.value!![position].id!!,
                viewModel.list.value!![position].title!!
            )
        }
        h.ivShare.setOnClickListener {
            viewModel.share(
                viewModel.list.value!![position].title!!,
                viewModel.list.value!![position].id!!
            )
        }
    }

    /**
     * Same state mapping as the detail adapter's listener; each callback rebinds the playing row
     * so its overlay follows mState.
     */
    private inner class MListener(private val params: PlayParams) : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            super.onEvents(player, events)
            if (events.contains(Player.EVENT_IS_PLAYING_CHANGED) ||
                events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)
            ) {
                when {
                    !player.isPlaying && !player.playWhenReady -> {
                        params.mState = STATE_NO_BUFFERING // paused
                    }
                    params.mPlayer.playbackState == Player.STATE_BUFFERING -> {
                        params.mState = STATE_BUFFERING // buffering
                    }
                }
            }
            if (events.contains(Player.EVENT_PLAYER_ERROR)) {
                params.mState = STATE_ENDED // failed
            }
            notifyItemChanged(params.playingPosition)
        }

        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            when (state) {
                Player.STATE_BUFFERING -> {
                    if (!params.mPlayer.isPlaying) {
                        params.mState = STATE_BUFFERING
                    }
                }
                Player.STATE_ENDED -> params.mState = STATE_ENDED
                Player.STATE_READY -> params.mState = STATE_NO_BUFFERING
                Player.STATE_IDLE -> params.mState = STATE_NONE
            }
            notifyItemChanged(params.playingPosition)
        }
    }

    /**
     * Releases and forgets the current player, then rebinds its row back to the thumbnail;
     * exceptions from notifyItemChanged are ignored. Without a player it does nothing.
     */
    fun onPause() {
        if (currentPlayer != null) {
            val last = currentPlayer!!.playingPosition
            currentPlayer!!.mPlayer.release()
            currentPlayer = null
            try {
                notifyItemChanged(last)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The player, the adapter position it plays in and its mState value, shared with
     * BlogDetailAdapter; mState is the only mutable field and MListener writes it.
     */
    data class PlayParams(
        val mPlayer: SimpleExoPlayer,
        val playingPosition: Int,
        var mState: Int
    )
}
