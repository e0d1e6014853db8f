/*
 * Renders one blog post from BlogDetailVM as a single RecyclerView. The post's content blocks come
 * first, one row per block chosen by its tag. Then come a related-posts header with RELATED_COUNT
 * related slots, the comment composer, a comments header and two comment slots. Every position
 * after the content is derived from contentSize. The related and comment slots switch between
 * placeholders and data from two LoadingState fields, which LiveData observers set before
 * rebinding the tail. Binding the two headers starts the related and comments fetches. Video
 * blocks share one player at a time through currentPlayer, whose MListener mirrors playback into
 * PlayParams.mState.
 */
package com.valvodor.adapter.blog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Outline
import android.graphics.PorterDuff
import android.net.Uri
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.valvodor.R
import com.valvodor.activity.VideoPlayerActivity
import com.valvodor.data.model.CommentModel
import com.valvodor.data.model.CommentsResponse
import com.valvodor.data.model.StatusMessageModel
import com.valvodor.data.model.blog.EmbedModel
import com.valvodor.helper.AnimationHelper
import com.valvodor.viewmodel.blog.BlogDetailVM
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.snackbar.Snackbar
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import java.util.NoSuchElementException

/**
 * View types returned by getItemViewType. Content blocks map to the first six by their tag, and
 * the rest name the fixed rows after the content.
 */
const val ROW_P = 1
const val ROW_H = 2
const val ROW_EMBED = 3
const val ROW_UL = 4
const val ROW_IMG = 5
const val ROW_VIDEO = 6
const val ROW_RELATED_HEADER = 7
const val ROW_RELATED_LOADING = 8
const val ROW_RELATED = 9
const val ROW_COMMENT_ADD = 10
const val ROW_COMMENT_HEADER = 11
const val ROW_COMMENT_LOADING = 12
const val ROW_COMMENT = 13


/**
 * Values kept in PlayParams.mState by MListener and read when a video row binds. BUFFERING shows
 * the spinner, ENDED (also set on player errors) shows the retry icon, and NONE and NO_BUFFERING
 * show neither.
 */
const val STATE_NONE = 0
const val STATE_ENDED = 4
const val STATE_NO_BUFFERING = 5
const val STATE_BUFFERING = 6

/**
 * Number of related slots after the related header, whatever the size of the related list; slots
 * past its end hide themselves.
 */
const val RELATED_COUNT = 4
const val COMMENTS_COUNT = 2

class BlogDetailAdapter(
        lifecycleOwner: LifecycleOwner
        , private val viewModel: BlogDetailVM)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Buffering policy shared by every player this adapter builds. Playback starts once 1500 ms is
     * buffered, or 1000 ms after a rebuffer, and the buffer is held between 2000 and 5000 ms.
     */
    val loadControl:DefaultLoadControl
    /**
     * The one video currently set up, with its row position and state, or null when none. Starting
     * another row's video releases it first through pause().
     */
    private var currentPlayer:BlogListAdapter.PlayParams?=null
    /**
     * Captured once. Every row position after the content is computed from it, while getItemCount
     * rereads the content list on each call.
     */
    private val contentSize= viewModel.list.value!!.content!!.size
    /**
     * Both start at LOADING, so the related and comment slots show placeholders until the
     * observers below report a result.
     */
    private var relatedLoadingState=LoadingState.LOADING
    private var commentsLoadingState=LoadingState.LOADING

    init {
        loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(2000, 5000, 1500, 1000)
            .build()
        // The field is set before notifying because getItemViewType reads it during the rebind;
        // that is how the slots turn into related rows once the state is ENDED.
        viewModel.relatedLoadingState.observe(lifecycleOwner, object : Observer<LoadingState> {
            override fun onChanged(t: LoadingState?) {
                relatedLoadingState = t!!
                notifyItemRangeChanged(contentSize, contentSize + RELATED_COUNT)
            }
        })
        // Any change to the comment-posting status rebinds the composer row at contentSize +
        // RELATED_COUNT + 1, which reads that status in bind.
        viewModel.serverResponseForComment.observe(lifecycleOwner, object :Observer<StatusMessageModel?>{
            override fun onChanged(t: StatusMessageModel?) {
                notifyItemChanged(contentSize+RELATED_COUNT+1)
            }
        })
        // A missing response or null results gives FAILED, an empty list gives NO_RESULT, and
        // anything else gives ENDED. The rebind from the last related slot to the end lets the
        // comment slots change view type and the comments header update its link.
        viewModel.comments.observe(lifecycleOwner,object :Observer<CommentsResponse?>{
            override fun onChanged(t: CommentsResponse?) {
                commentsLoadingState = when {
                    t?.results == null -> LoadingState.FAILED
                    t.results!!.isEmpty() -> LoadingState.NO_RESULT
                    else -> LoadingState.ENDED
                }
                notifyItemRangeChanged(contentSize+RELATED_COUNT,itemCount)
            }
        })
    }

    /**
     * Worked layout for a post with 10 content blocks (itemCount 19). Positions 0-9 are content by
     * tag and 10 is the related header. Positions 11-14 are related rows once relatedLoadingState
     * is ENDED, loading slots before that. Then 15 is the composer and 16 the comments header.
     * Positions 17-18 are comment rows once commentsLoadingState is ENDED, otherwise loading
     * slots. An unknown tag gives -1, which onCreateViewHolder turns into an empty row.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position<contentSize->{
                when (viewModel.list.value!!.content!![position].tag) {
                    "embedimg" -> ROW_EMBED
                    "p" -> ROW_P
                    "h1","h2","h3" -> ROW_H
                    "video" -> ROW_VIDEO
                    "ul" -> ROW_UL
                    "img" -> ROW_IMG
                    else -> -1
                }
            }
            position==contentSize->ROW_RELATED_HEADER
            position<contentSize+RELATED_COUNT+1&&relatedLoadingState==LoadingState.ENDED->ROW_RELATED
            position<contentSize+RELATED_COUNT+1->ROW_RELATED_LOADING
            position==contentSize+RELATED_COUNT+1->ROW_COMMENT_ADD
            position==contentSize+RELATED_COUNT+2->ROW_COMMENT_HEADER
            position<itemCount&&commentsLoadingState==LoadingState.ENDED->ROW_COMMENT
            else->ROW_COMMENT_LOADING
        }
    }

    /**
     * Both headers share HeaderViewHolder with different layouts, and video content uses the same
     * row layout as the blog list's video rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ROW_P -> PViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_blog_p,parent,false))
            ROW_H -> HViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_blog_h,parent,false))
            ROW_EMBED -> EmbedViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_blog_embed,parent,false))
            ROW_UL -> UlViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_blog_ul,parent,false))
            ROW_IMG -> ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_blog_image,parent,false))
            ROW_VIDEO -> VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_news_video,parent,false))
            ROW_RELATED_HEADER -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_blog_header,parent,false))
            ROW_RELATED_LOADING -> RelatedLoadingViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_blog_loading, parent, false
                )
            )
            ROW_COMMENT -> CommentsViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.row_comment_child, parent, false)
            )
            ROW_COMMENT_LOADING -> CommentsLoadingViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.row_comment_loading, parent, false)
            )
            ROW_COMMENT_HEADER -> HeaderViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.row_blog_comment_header, parent, false)
            )
            ROW_COMMENT_ADD -> CommentAddViewHolder(
                LayoutInflater.from(
                    parent.context
                ).inflate(R.layout.row_blog_add_comment, parent, false)
            )
            ROW_RELATED -> RelatedViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_blog_main, parent, false
                )
            )
            else -> EmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_phone_empty, parent, false
                )
            )
        }
    }

    /**
     * Content rows plus RELATED_COUNT related slots plus five fixed rows: related header,
     * composer, comments header and two comment slots; 10 blocks give 10 + 4 + 2 + 3 = 19.
     */
    override fun getItemCount()= viewModel.list.value!!.content!!.size+RELATED_COUNT+2+3

    /**
     * Each section row gets an index relative to its section; with 10 blocks, related position 11
     * binds index 0 and 14 binds index 3, comment position 17 binds index 0. Loading slots receive
     * whether they are not the first of their section (11 for related, 17 for comments). So the
     * comment section's failure or empty panel shows once, in its first slot. Rows of type -1 are
     * not bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            ROW_P -> (holder as PViewHolder).bind(position)
            ROW_H -> (holder as HViewHolder).bind(position)
            ROW_EMBED -> (holder as EmbedViewHolder).bind(position)
            ROW_UL -> (holder as UlViewHolder).bind(position)
            ROW_IMG -> (holder as ImageViewHolder).bind(position)
            ROW_VIDEO -> (holder as VideoViewHolder).bind(position)
            ROW_RELATED_HEADER -> (holder as HeaderViewHolder).bind(true)
            ROW_RELATED_LOADING -> (holder as RelatedLoadingViewHolder).bind(position-contentSize!=1)
            ROW_RELATED -> (holder as RelatedViewHolder).bind(position-contentSize-1)
            ROW_COMMENT_ADD -> (holder as CommentAddViewHolder).bind()
            ROW_COMMENT_LOADING -> (holder as CommentsLoadingViewHolder).bind(position-contentSize-RELATED_COUNT!=3)
            ROW_COMMENT_HEADER -> (holder as HeaderViewHolder).bind(false)
            ROW_COMMENT -> (holder as CommentsViewHolder).bind(position-contentSize-RELATED_COUNT-3)
        }
    }
    inner class PViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val tv:TextView=itemView.findViewById(R.id.p)
        /**
         * The text goes through regex, which swaps bracketed link markup for its label and
         * schedules clickable spans. The font size is reread on every bind, so a size change
         * applies when rows rebind.
         */
        fun bind(position: Int) {
            tv.text=regex(viewModel.list.value!!.content!![position].text,tv)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,(viewModel.getFontSize()))
        }
    }
    inner class HViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val tv: TextView = itemView.findViewById(R.id.h)
        /**
         * Headings use the view model's font size plus 2 sp.
         */
        fun bind(position: Int) {
            tv.text=viewModel.list.value!!.content!![position].text
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP
                , (viewModel.getFontSize()+ 2)
            )
        }
    }
    inner class ImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val iv:ImageView=itemView.findViewById(R.id.imageView31)
        /**
         * The block's attr.src is required; the image gets 17 px rounded corners and shows the
         * large placeholder while loading.
         */
        fun bind(position: Int) {
            Glide.with(iv.context).load(viewModel.list.value!!.content!![position].attr!!.src)
                .placeholder(R.drawable.pl_large).transform(RoundedCorners(17)).into(iv)
        }
    }
    inner class VideoViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val ivShare:ImageView=itemView.findViewById(R.id.iv_rowBlog_share)
        private val tvTitle:TextView=itemView.findViewById(R.id.tv_rowBlog_title)
        private val tvCatName:TextView=itemView.findViewById(R.id.iv_rowBlog_catName)
        val ivFull:ImageView = itemView.findViewById(R.id.iv_full)
        val playerView:PlayerView=itemView.findViewById(R.id.playerView)
        private val anim:MaterialProgressBar=itemView.findViewById(R.id.anim)
        private val ivRefresh:ImageView=itemView.findViewById(R.id.iv_refresh)
        private val ivPlay:ImageView=itemView.findViewById(R.id.iv_play)
        val ivIntro:ImageView=itemView.findViewById(R.id.iv_intro)
        /**
         * BlogListAdapter inflates the same row layout; its share, title and category views are
         * hidden here, and the player is clipped to the rounded outline from VideoOutlineProvider.
         */
        init {
            ivShare.visibility=View.GONE
            tvTitle.visibility=View.GONE
            tvCatName.visibility=View.GONE
            playerView.outlineProvider=VideoOutlineProvider()
            playerView.clipToOutline=true
        }
        fun bind(position: Int) {
            val videoUrl=viewModel.list.value!!.content!![position].children!![0].attr!!.src!!
            ivFull.setOnClickListener (VideoFullClickListener(videoUrl))
            Glide.with(ivIntro.context).load(viewModel.list.value!!.thumbnail)
                .transform(RoundedCorners(17)).into(ivIntro)
            // A tap on the row that is already playing is ignored, and a tap on another row first
            // releases the current player through pause(). A new player is then built with the
            // shared loadControl. Its MListener is attached before prepare, so the buffering and
            // ready transitions reach the row. The player is then recorded as currentPlayer.
            val listener=View.OnClickListener {
                currentPlayer?.let { cP->
                    if (cP.playingPosition!=position){
                        pause()
                    }else return@OnClickListener
                }
                val mPlayer = SimpleExoPlayer.Builder(itemView.context).setLoadControl(loadControl).build()
                val params=BlogListAdapter.PlayParams(mPlayer,position
                    ,STATE_NONE)
                val mListener=MListener(params)
                mPlayer.addListener(mListener)
                playerView.hideController()
                playerView.player=params.mPlayer
                params.mPlayer.setMediaItem(MediaItem.fromUri("https://$videoUrl"))
                params.mPlayer.prepare()
                params.mPlayer.playWhenReady=true
                currentPlayer=params
            }
            ivPlay.setOnClickListener(listener)
            // Rows are recycled, so every bind sets all overlay views from currentPlayer. The
            // playing row shows the player, a spinner only in STATE_BUFFERING and the retry icon
            // only in STATE_ENDED. Each is changed only when its visibility differs from the
            // target.
            currentPlayer?.let { c->
                if (c.playingPosition==position){
                    ivPlay.visibility=View.GONE
                    ivIntro.visibility=View.INVISIBLE
                    playerView.visibility=View.VISIBLE
                    ((anim.visibility == View.VISIBLE) != (c.mState==STATE_BUFFERING))
                        .run { if (this) anim.visibility=if (c.mState==STATE_BUFFERING) View.VISIBLE else View.GONE }
                    ((ivRefresh.visibility == View.VISIBLE) != (c.mState == STATE_ENDED))
                        .run { if (this) ivRefresh.visibility=if (c.mState == STATE_ENDED) View.VISIBLE else View.GONE }
                    return
                }
            }
            // Any row that is not playing falls back to the thumbnail with the play button.
            ivPlay.visibility=View.VISIBLE
            ivIntro.visibility=View.VISIBLE
            playerView.visibility=View.GONE
            anim.visibility=View.GONE
            ivRefresh.visibility=View.GONE
        }
    }
    inner class EmbedViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val base:ConstraintLayout=itemView.findViewById(R.id.base)
        private val profileTitle:TextView=itemView.findViewById(R.id.tv_embed_profileTitle)
        private val imageTitle:TextView=itemView.findViewById(R.id.tv_embed_imageTitle)
        val phone : TextView =itemView.findViewById(R.id.tv_embed_num)
        private val order:TextView=itemView.findViewById(R.id.textView35)
        private val image:ImageView=itemView.findViewById(R.id.imageView31)
        fun bind(position: Int) {
            // The block's text holds the embed id. When it is not a number, or no embed has that
            // id, getEmbed yields null and nothing in the row is bound.
            getEmbed(viewModel.list.value!!.content!![position].text?.toIntOrNull())?.let { embed->
                phone.text="تلفن: "+embed.phoneCall
                imageTitle.text=embed.imageTitle
                profileTitle.text=embed.profileTitle
                // The placeholder URL loads as a thumbnail request, so it shows until the large
                // image arrives.
                val thumb = Glide.with(image.context).load(embed.urls.placeHolder)
                    .transform(RoundedCorners(17))
                phone.setOnClickListener(EmbedPhoneClickListener(embed))
                Glide.with(image.context).load(embed.urls.large).thumbnail(thumb)
                    .placeholder(R.drawable.pl_large).transform(RoundedCorners(17)).into(image)
                base.setOnClickListener(EmbedBaseClickListener(embed))
                order.setOnClickListener(EmbedOrderClickListener(embed))
            }
        }
    }
    inner class UlViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val rv:RecyclerView=itemView.findViewById(R.id.rv)
        fun bind(position: Int) {
            // A new BlogBulletAdapter is created on every bind, with the block's children as items
            // and the current font size.
            rv.adapter= BlogBulletAdapter(viewModel, viewModel.list.value!!.content!![position].children!!
                ,viewModel.getFontSize())
        }
    }
    inner class HeaderViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        private val tv:TextView=itemView.findViewById(R.id.h)
        // Only the comments header layout contains this view
        private val tvShowComments = itemView.findViewById<TextView>(R.id.tv_show_comments)
        /**
         * related picks the title and the fetch to start: true for the related-posts header, false
         * for the comments header.
         */
        fun bind(related: Boolean) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, (viewModel.getFontSize()))
            if (related) {
                tv.text = "مطالب مرتبط"
                // Binding the header is what starts the related fetch, and only while no list has
                // been loaded. It runs after this bind, so an answer already at hand does not
                // notify the adapter during layout.
                if (viewModel.relatedList.value == null)
                    itemView.post { viewModel.getRelatedList() }
            } else {
                tv.text = "نظرات"
                // Same pattern for comments. With no loaded response, the fetch is posted and the
                // show-comments link stays hidden. The comments observer's rebind covers this
                // header, and the link then shows only for a non-empty result list.
                if (viewModel.comments.value.run { this == null || this.results == null }) {
                    itemView.post { viewModel.getCommentsList(false) }
                    tvShowComments.visibility = View.GONE
                }else{
                    if (viewModel.comments.value!!.results!!.isEmpty()) tvShowComments.visibility = View.GONE
                    else tvShowComments.visibility = View.VISIBLE
                }
                // A tap asks the view model to navigate to the full comments.
                tvShowComments?.setOnClickListener(HeaderBindClickListener())
            }
        }
    }
    inner class RelatedLoadingViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){
        private val clLoading:ConstraintLayout=itemView.findViewById(R.id.cl_loading_loading)
        private val ivRefresh:ImageView=itemView.findViewById(R.id.iv_loading_retry)
        private val tvNoItem:TextView = itemView.findViewById(R.id.tv_loading_noItem)
        /**
         * In LOADING the slot shows the winking loader. In FAILED and NO_RESULT the loader and
         * retry icon are hidden, so the section shows only its header. ENDED is left as is.
         */
        fun bind(noItem: Boolean) {
            when (relatedLoadingState) {
                LoadingState.LOADING -> {
                    ivRefresh.visibility = View.GONE
                    clLoading.visibility = View.VISIBLE
                    AnimationHelper.startWinking(clLoading)
                    tvNoItem.visibility = View.GONE
                }
                LoadingState.FAILED -> {
                    if (noItem) {
                        ivRefresh.visibility = View.GONE
                        clLoading.clearAnimation()
                        clLoading.visibility = View.GONE
                        tvNoItem.visibility = View.GONE
                    } else {
                        ivRefresh.visibility = View.GONE
                        clLoading.clearAnimation()
                        clLoading.visibility = View.GONE
                        tvNoItem.visibility = View.GONE
                    }
                }
                LoadingState.NO_RESULT -> {
                    if (noItem) {
                        ivRefresh.visibility = View.GONE
                        clLoading.clearAnimation()
                        clLoading.visibility = View.GONE
                        tvNoItem.visibility = View.GONE
                    } else {
                        ivRefresh.visibility = View.GONE
                        clLoading.clearAnimation()
                        clLoading.visibility = View.GONE
                    }
                }
                else -> {
                }
            }
        }
    }
    inner class RelatedViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val tvTitle:TextView=itemView.findViewById(R.id.tv_rowBlog_title)
        val ivShare:ImageView=itemView.findViewById(R.id.iv_rowBlog_share)
        private val ivAvatar:ImageView=itemView.findViewById(R.id.iv_rowBlog_avatar)
        private val tvCatName:TextView=itemView.findViewById(R.id.iv_rowBlog_catName)
        private val base:ConstraintLayout=itemView.findViewById(R.id.base)
        fun bind(position: Int) {
            // position is the slot index from 0 to RELATED_COUNT - 1; slots beyond the related
            // list's size hide their base instead of binding.
            if (position<=viewModel.relatedList.value!!.size-1) {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, (viewModel.getFontSize()))
                tvTitle.text = viewModel.relatedList.value!![position].title
                // The category label is the first category with parentId 0; first throws when
                // there is none.
                tvCatName.text = viewModel.relatedList.value!![position].categoryLists!!
                    .first { it.parentId == 0 }.text
                Glide.with(ivAvatar.context).load(viewModel.relatedList.value!![position].thumbnail)
                    .override(200, 200).placeholder(R.drawable.pl_small).transform(
                        CenterCrop(),
                        RoundedCorners(17)
                    ).into(ivAvatar)
                base.setOnClickListener(RelatedItemClickListener(position))
                ivShare.setOnClickListener(RelatedShareClickListener(position))
            }else base.visibility=View.GONE
        }
    }
    inner class CommentAddViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val base:ConstraintLayout=itemView.findViewById(R.id.base)
        private val ivAvatar:ImageView=itemView.findViewById(R.id.iv_detail_avatar)
        val ivSend:ImageView=itemView.findViewById(R.id.iv_detail_sendComment)
        private val ivCancelReply:ImageView=itemView.findViewById(R.id.iv_detail_cancelReply)
        val etComment:EditText=itemView.findViewById(R.id.et_detail_comment)
        private val tvReplyTo:TextView=itemView.findViewById(R.id.tv_detail_replyTo)
        private val animSending:MaterialProgressBar=itemView.findViewById(R.id.anim_sending_comment)
        fun bind() {
            // The status message drives the composer. 'sending' swaps the send icon for the
            // spinner and shows a fixed label. 'first' or no status hides the reply label and
            // cancel icon. Any other message is shown as the reply label with a cancel icon.
            val replyModel=(viewModel.serverResponseForComment.value)
            animSending.visibility=if (replyModel?.message=="sending") View.VISIBLE else View.GONE
            ivSend.visibility=if (replyModel?.message=="sending") View.GONE else View.VISIBLE
            tvReplyTo.visibility=if (replyModel!=null&&replyModel.message!="first") View.VISIBLE else View.GONE
            tvReplyTo.text=if (replyModel?.message=="sending") "در حال ارسال..." else replyModel?.message
            ivCancelReply.visibility=if (replyModel!=null&&replyModel.message!="first") View.VISIBLE else View.GONE
            ivCancelReply.setOnClickListener(CancelReplyClickListener())
            etComment.addTextChangedListener(CommentTextWatcher(this))
            ivSend.setOnClickListener(SendCommentClickListener(this))
        }
    }
    inner class CommentsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        private val ivAvatar:ImageView=itemView.findViewById(R.id.iv_comment_avatar)
        private val ivReply:ImageView=itemView.findViewById(R.id.iv_comment_reply)
        private val ivReport:ImageView=itemView.findViewById(R.id.iv_comment_report)
        private val tvSenderName:TextView=itemView.findViewById(R.id.tv_comment_senderName)
        private val tvMsg:TextView=itemView.findViewById(R.id.tv_comment_msg)
        private val viewNewComment: View = itemView.findViewById(R.id.view_comment_new)
        private val base:ConstraintLayout=itemView.findViewById(R.id.base)

        fun bind(position: Int) {
            // A slot index beyond the results hides the row; base is made visible again when a
            // later bind has a comment for it.
            if (position<=viewModel.comments.value!!.results!!.size-1){
                base.visibility=View.VISIBLE
                val comment=viewModel.comments.value!!.results!![position]
                Glide.with(ivAvatar.context).load(comment.avatar).circleCrop().into(ivAvatar)
                tvSenderName.text=comment.name
                tvMsg.text=comment.message
                ivReply.setOnClickListener(CommentReplyClickListener(comment))
                // A comment flagged hasAnimation flashes its marker from transparent to opaque and
                // back over 800 ms. repeatCount 1 plays the flash twice, 1600 ms in all.
                if (comment.hasAnimation){
                    val anim=ObjectAnimator.ofFloat(viewNewComment, View.ALPHA, 0f,1f,0f)
                    anim.duration=800
                    anim.interpolator=LinearInterpolator()
                    anim.repeatCount=1
                    anim.start()
                }
                // The delete icon marks the user's own comments and the report icon marks all
                // others. A tap asks for the delete or report dialog to match.
                Glide.with(ivReport.context).load(if (comment.yours) R.drawable.ic_delete else R.drawable.ic_report)
                    .into(ivReport)
                ivReport.setOnClickListener(CommentReportClickListener(comment))
            }else base.visibility=View.GONE
        }
    }
    inner class CommentsLoadingViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        private val base:ConstraintLayout=itemView.findViewById(R.id.base)
        private val clLoading:ConstraintLayout=itemView.findViewById(R.id.cl_comment_loading_loading)
        private val clFail:ConstraintLayout=itemView.findViewById(R.id.cl_comment_loading_fail)
        private val clNoResult:ConstraintLayout=itemView.findViewById(R.id.cl_comment_loading_noResult)
        private val ivRefresh:ImageView=itemView.findViewById(R.id.iv_comment_loading_retry)

        /**
         * Retry reloads comments with true, where the header's first request passes false.
         */
        init {
            ivRefresh.setOnClickListener(CommentsRetryClickListener())
        }

        /**
         * noError is false only for the first comment slot. LOADING shows the pulsing loader in
         * both slots. FAILED and NO_RESULT show the fail or empty panel in the first slot and hide
         * the second. ENDED hides the row.
         */
        fun bind(noError: Boolean) {
            when (commentsLoadingState) {
                LoadingState.LOADING -> {
                    base.visibility=View.VISIBLE
                    clLoading.visibility=View.VISIBLE
                    clNoResult.visibility=View.GONE
                    clFail.visibility=View.GONE
                    isVisible(clLoading)
                }
                LoadingState.FAILED -> {
                    if (noError){
                        base.visibility=View.GONE
                    }else{
                        base.visibility=View.VISIBLE
                        clLoading.visibility=View.GONE
                        clNoResult.visibility=View.GONE
                        clFail.visibility=View.VISIBLE
                    }
                }
                LoadingState.NO_RESULT -> {
                    if (noError){
                        base.visibility=View.GONE
                    }else{
                        base.visibility=View.VISIBLE
                        clLoading.visibility=View.GONE
                        clNoResult.visibility=View.VISIBLE
                        clFail.visibility=View.GONE
                    } }
                else -> {
                    base.visibility=View.GONE
                }
            }
        }
        /**
         * Starts a new alpha pulse between 0.5 and 1 that reverses every 500 ms and repeats with
         * no end.
         */
        private fun isVisible(anim:View) {
            ObjectAnimator.ofFloat(anim, View.ALPHA, 0.5f, 1f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                repeatCount=ValueAnimator.INFINITE
                repeatMode=ValueAnimator.REVERSE
            }.start()
        }
    }
    inner class EmptyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView)
    private inner class HeaderBindClickListener() : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel.setNavToComments()
        }

    }
    private inner class RelatedItemClickListener(private val pos:Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel.navToBlogDetail(viewModel.relatedList.value!![pos].id!!, viewModel.relatedList.value!![pos].title!!)
        }

    }
    /**
     * Shares the related post's title, a fixed label and a post address built from its id through
     * the system chooser; an exception from starting the chooser is ignored.
     */
    private inner class RelatedShareClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            val sendIntent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, viewModel.relatedList.value!![position].title!!
                    + "\n\nمطالعه مطلب: \n https://www.blog-site.example/blog/post/${viewModel.relatedList.value!![position].id}")
            sendIntent.type = "text/plain"
            try {
                v.context.startActivity(Intent.createChooser(sendIntent, "اشتراک گذاری مطلب"))
            } catch (ex: java.lang.Exception) {
            }
        }

    }
    private inner class EmbedBaseClickListener(private val embed:EmbedModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the embedded project with its large image; projectId must be non-null.
            viewModel.navToProject(embed.projectId!!, 0, embed.urls.large)
        }
    }
    private inner class EmbedPhoneClickListener(private val embed:EmbedModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            // ACTION_DIAL fills in the embed's number without placing a call. The intent starts
            // only if some activity resolves it, so with no dialer the tap does nothing.
            val launchIntent = Intent(
                Intent.ACTION_DIAL,
                Uri.fromParts("tel", embed.phoneCall, null)
            )
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            launchIntent.resolveActivity(v!!.context.packageManager)?.let { v.context.startActivity(launchIntent) }
        }
    }
    private inner class EmbedOrderClickListener(private val embed:EmbedModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            // A missing profile title is passed as an empty string.
            viewModel.navToOrder(embed.projectId!!, embed.profileTitle ?: "")
        }
    }
    private inner class CancelReplyClickListener() : View.OnClickListener {
        override fun onClick(v: View?) {
            // Clears the status message in the view model, which the composer reads on its next
            // bind to hide the reply label.
            viewModel.clearServerMsg()
            notifyItemChanged(itemCount-2)
        }
    }
    /**
     * Opens the full-screen player with the https-prefixed URL and the post title, or an empty
     * title when the post has none.
     */
    private inner class VideoFullClickListener(private val videoUrl: String) : View.OnClickListener {
        override fun onClick(view: View?) {
            val intent = Intent(view?.context, VideoPlayerActivity::class.java)
            intent.putExtra("url", "https://$videoUrl")
            intent.putExtra("title", viewModel.list.value?.title ?: "")
            view?.context?.startActivity(intent)
        }
    }
    private inner class CommentTextWatcher(private val holder: CommentAddViewHolder) : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * The send icon takes the primary color only when there is text and no comment is being
         * sent. Otherwise it gets the same color at alpha 0x80, 128 of 255, about half opacity.
         */
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (charSequence.isNotEmpty() && viewModel.serverResponseForComment.value?.message != "sending") {
                holder.ivSend.setColorFilter(
                    ContextCompat.getColor(holder.ivSend.context, R.color.colorPrimary)
                    , PorterDuff.Mode.SRC_ATOP
                )
            } else {
                holder.ivSend.setColorFilter(
                    ColorUtils.setAlphaComponent(ContextCompat.getColor(holder.ivSend.context, R.color.colorPrimary), 0x80)
                    , PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        override fun afterTextChanged(editable: Editable) {}
    }
    private inner class SendCommentClickListener(private val holder: CommentAddViewHolder) : View.OnClickListener {
        /**
         * Checks run in order, and each failure shows a snackbar: first a hidden send icon (a send
         * was in progress at bind time), then empty text, then a live 'sending' status. Only when
         * all pass is the text posted.
         */
        override fun onClick(v: View?) {
            if (holder.ivSend.visibility == View.GONE) {
                Snackbar.make(
                    v!!, "تا ارسال کامنت قبلی صبر کنید.", Snackbar.LENGTH_SHORT
                ).show()
            } else if (holder.etComment.text.toString().isNullOrEmpty()) {
                Snackbar.make(v!!, "متن نظر خود را وارد کنید.", Snackbar.LENGTH_SHORT).show()
            } else if (viewModel.serverResponseForComment.value?.message == "sending") {
                Snackbar.make(v!!, "تا ارسال نظر قبلی صبر کنید.", Snackbar.LENGTH_SHORT).show()
            } else {
                viewModel.postComment(holder.etComment.text.toString())
            }
        }

    }
    private class VideoOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The corner radius is 34 dp converted to pixels, e.g. 68 px on a density-2 screen.
            outline.setRoundRect(0, 0, view.width, view.height, 34 * view.resources.displayMetrics.density)
        }
    }
    // Mirrors player events into params.mState and refreshes the playing row
    private inner class MListener(private val params:BlogListAdapter.PlayParams): Player.Listener {
        /**
         * Play and pause changes map to NO_BUFFERING when the player is neither playing nor set to
         * play, or to BUFFERING while it still buffers. An error is checked afterwards and
         * overrides both with ENDED, so the row shows retry. Every event batch rebinds the playing
         * row.
         */
        override fun onEvents(player: Player, events: Player.Events) {
            super.onEvents(player, events)
            when {
                events.contains(Player.EVENT_IS_PLAYING_CHANGED) || events.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED) -> {
                    if (!player.isPlaying && !player.playWhenReady)
                        params.mState = STATE_NO_BUFFERING
                    else if (params.mPlayer.playbackState==Player.STATE_BUFFERING)
                        params.mState = STATE_BUFFERING
                }
            }
            if (events.contains(Player.EVENT_PLAYER_ERROR)) {
                params.mState = STATE_ENDED
            }
            notifyItemChanged(params.playingPosition)
        }

        /**
         * Raw playback states map as follows: IDLE to NONE, BUFFERING to BUFFERING unless already
         * playing, READY to NO_BUFFERING, ENDED to ENDED. The row is then rebound.
         */
        override fun onPlaybackStateChanged(state: Int) {
            super.onPlaybackStateChanged(state)
            when(state){
                Player.STATE_IDLE->{
                    params.mState=STATE_NONE
                }
                Player.STATE_BUFFERING->{
                    if (!params.mPlayer.isPlaying) params.mState=STATE_BUFFERING
                }
                Player.STATE_READY->{
                    params.mState=STATE_NO_BUFFERING
                }
                Player.STATE_ENDED->{
                    params.mState=STATE_ENDED
                }
            }
            notifyItemChanged(params.playingPosition)
        }
    }

    /**
     * Releases and forgets the current player, then rebinds its row so it returns to the
     * thumbnail. An exception from notifyItemChanged, such as one raised while the RecyclerView
     * lays out, is ignored. Nothing happens when no video is set up.
     */
    fun pause(){
        currentPlayer?.let { cP->
            val lastIndex=cP.playingPosition
            cP.mPlayer.release()
            currentPlayer=null
            try {
                notifyItemChanged(lastIndex)
            }catch (e:Exception){
            }
        }
    }
    /**
     * first throws NoSuchElementException when no embed has this id, and that is turned into null;
     * the embeds list itself must be non-null.
     */
    private fun getEmbed(id:Int?):EmbedModel? {
        return try {
            viewModel.list.value!!.embeds!!.first { it.id == id }
        }catch (e:NoSuchElementException){
            null
        }
    }
    /**
     * Replaces each bracketed link markup with its label and returns the result; for [x "https
     * y>Label], the part after '>' minus ']' gives Label. Each start index is taken after earlier
     * replacements, so it points where Label sits in the returned text. The span is posted so it
     * lands after bind has set that text. Input without matches comes back unchanged.
     */
    private fun regex(input:String?, tv:TextView):String?{
        val regex=Regex("\\[(.*?)\"http(s?)(.*?)>(.*?)\\]")
        val find=regex.findAll(input.toString()).toList()
        if (find.isEmpty()) return input
        var str:String?=input
        find.forEach {
            val indexOf=str?.indexOf(it.value)
            val item=it.value.split('>')
            str=str?.replace(it.value,item[1].replace("]",""))
            tv.text=str
            indexOf?.let { index->
                tv.post {
                    val links= arrayOf(Pair(item[1].replace("]",""),View.OnClickListener {
                    }))
                    makeLinks(tv,links,index)
                } }
        }
        return str
    }
    /**
     * Covers link.first.length characters from startIndex with a span whose click clears the
     * selection and calls the paired listener. LinkMovementMethod lets the span receive taps. Any
     * exception, such as a range past the end of the text, is ignored.
     */
    private fun makeLinks(tv: TextView, links: Array<Pair<String, View.OnClickListener>>, startIndex: Int
    ) {
        try {
            val spannableString = SpannableString(tv.text)
            for (link in links) {
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(view: View) {
                        Selection.setSelection((view as TextView).text as Spannable, 0)
                        view.invalidate()
                        link.second.onClick(view)
                    }
                }
                spannableString.setSpan(
                    clickableSpan, startIndex, link.first.length + startIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tv.movementMethod = LinkMovementMethod.getInstance()
            tv.setText(spannableString, TextView.BufferType.SPANNABLE)
        } catch (e: Exception) {
        }
    }
    /**
     * Stores the comment's id and name (empty when missing) as the reply target in the view model;
     * the id must be non-null.
     */
    private inner class CommentReplyClickListener(private val comment: CommentModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel.setReplyTo(comment.id!!, comment.name ?: "")
            notifyItemChanged(itemCount-2)
        }

    }
    /**
     * The comment id is required; the !! throws for a comment without one.
     */
    private inner class CommentReportClickListener(private val comment: CommentModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel.setShowDialog(comment.yours, comment.id!!)
        }
    }
    private inner class CommentsRetryClickListener() : View.OnClickListener {
        override fun onClick(v: View?) {
            viewModel.getCommentsList(true)
        }
    }
    /**
     * Inside this class LoadingState means this nested enum, not the package-level one
     * BlogListAdapter uses.
     */
    enum class LoadingState{
        NO_RESULT,LOADING,ENDED,FAILED
    }
}
