/*
 * Renders one chat conversation backed by vm.chatDetailList, where list index 0 holds the newest
 * message. Adapter positions are shifted by one: position 0 is a typing indicator, positions 1 to
 * size map to list index position minus 1, and the last position is a status row. Binding that
 * status row requests older messages. Observers bound to the fragment's view lifecycle change the
 * shared list in place and notify exact positions, and they call the fragment for sounds,
 * scrolling and popups. Outgoing messages are inserted as pending rows and later replaced by the
 * copy matched through fakeId.
 */
package com.valvodor.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.chat.Date
import com.valvodor.data.model.chat.MessageModel
import com.valvodor.fragment.ChatFragment
import com.valvodor.viewmodel.MainVM
import java.text.Bidi

/**
 * View type ids chosen by getItemViewType; onCreateViewHolder inflates the loading layout for any
 * id it does not list.
 */
private const val TYPE_LOADING = 0
private const val TYPE_RECEIVE = 1
private const val TYPE_SEND = 2
private const val TYPE_TYPING = 3
private const val TYPE_NOTHING = 4

@SuppressLint("NotifyDataSetChanged")
class ChatDetailAdapter(val fragment: ChatFragment, val vm: MainVM) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Drives the typing row at position 0 and changes only through setIsTyping.
     */
    private var isTyping: Boolean = false
    /**
     * Starts as LOADING_FIRST, so the first bind of the status row calls getChatDetailList(0).
     */
    private var loadingState = LoadingState.LOADING_FIRST
    // setHeId clears hasConnection, so the state at opening is taken from its two parts.
    private var isNetworkAvailable = vm.hasNetwork.value!! && vm.hasSignal.value!!
    /**
     * Year, month and day key of the last date passed to vm.setDate, so that call happens only
     * when a bound message's day differs from the one before.
     */
    private var dateHolder = ""

    /**
     * viewLifecycleOwner is only available while the fragment has a view, so the adapter must be
     * built after the view exists.
     */
    private var lifecycle = fragment.viewLifecycleOwner

    init {
        // This runs after the property initializers above it; declaring it before lifecycle would
        // observe with an uninitialized owner.
        initObservers()
    }

    private fun initObservers() {
        // Every state change rebinds all rows, because the status row and possibly new pages both
        // change.
        vm.chatDetailState.observe(lifecycle) {
            loadingState = it
            notifyDataSetChanged()
        }

        // The value is a count of missed messages placed at the front of the list; with 3,
        // positions 1 to 3 are announced right after the typing row.
        vm.missedMessages.observe(lifecycle) {
            loadingState = LoadingState.LOADING
            notifyItemRangeInserted(1, it)
        }

        vm.isTyping.observe(lifecycle) {
            // Only typing events for the open conversation's partner change the indicator.
            if (vm.isTargetUser(it.first))
                setIsTyping(it.second)
        }

        vm.messageReceive.observe(lifecycle) { item ->
            // Only the open chat's partner is shown here; its row is the first of the list by now.
            item?.takeIf { vm.isTargetUser(0) }?.let {
                fragment.playReceiveSound()
                messageReceive(it.second.conversation)
                fragment.scrollToEnd()
            }
        }

        // The second part is the copy from the server that replaces the pending row.
        vm.messageSent.observe(lifecycle) { message ->
            message?.let {
                fragment.playSendSound()
                messageSent(it.second)
            }
        }

        vm.onSendingMessage.observe(lifecycle) { message ->
            message?.let {
                sendingMessage(it.second)
            }
        }

        vm.messageSeen.observe(lifecycle) { messages ->
            messages?.let {
                seen(it.second)
            }
        }
    }

    /**
     * Example: with 2 messages the count is 4, so position 0 is typing, positions 1 and 2 are list
     * indexes 0 and 1, and position 3 is loading.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_TYPING
            position == itemCount - 1 -> TYPE_LOADING
            // The send flag picks the outgoing layout; any other message uses the incoming layout.
            vm.chatDetailList.value!![position - 1].send -> TYPE_SEND
            vm.chatDetailList.value!![position - 1].send -> TYPE_NOTHING
            else -> TYPE_RECEIVE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            TYPE_LOADING -> LoadingVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_chat_detail_loading, parent, false)
            )

            TYPE_RECEIVE -> ReceiveVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_chat_receive, parent, false)
            )

            TYPE_SEND -> SendVH(
                LayoutInflater.from(parent.context).inflate(R.layout.row_chat_send, parent, false)
            )

            TYPE_TYPING -> TypingVH(
                LayoutInflater.from(parent.context).inflate(R.layout.row_chat_typing, parent, false)
            )

            else -> LoadingVH(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_chat_detail_loading, parent, false)
            )
        }


    /**
     * Two extra rows, for typing and status; this needs chatDetailList to hold a non-null list.
     */
    override fun getItemCount(): Int = vm.chatDetailList.value!!.size + 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_LOADING -> {
                val vh = holder as LoadingVH

                // Binding the row in LOADING_FIRST or LOADING starts a fetch. The paging offset is
                // the current list size, so with 20 messages it asks getChatDetailList(20), and
                // the result comes back through chatDetailState.
                when (loadingState) {
                    LoadingState.LOADING_FIRST -> {
                        vh.clLoadingFirst.visibility = View.VISIBLE
                        vh.clLoading.visibility = View.GONE
                        vh.animFirst.visibility = View.VISIBLE
                        vh.ivRetryFirst.visibility = View.GONE
                        vh.clNoMessages.visibility = View.GONE
                        vm.getChatDetailList(0)
                    }

                    LoadingState.FAILED_FIRST -> {
                        vh.clLoadingFirst.visibility = View.VISIBLE
                        vh.clLoading.visibility = View.GONE
                        vh.animFirst.visibility = View.GONE
                        vh.ivRetryFirst.visibility = View.VISIBLE
                        // Retry swaps to the animation at once, without waiting for a new state to
                        // arrive.
                        vh.ivRetryFirst.setOnClickListener {
                            vh.animFirst.visibility = View.VISIBLE
                            vh.ivRetryFirst.visibility = View.GONE
                            vh.clNoMessages.visibility = View.GONE
                            vm.getChatDetailList(0)
                        }
                        vh.clNoMessages.visibility = View.GONE
                    }

                    LoadingState.NO_MESSAGES -> {
                        vh.clLoadingFirst.visibility = View.VISIBLE
                        vh.clLoading.visibility = View.GONE
                        vh.animFirst.visibility = View.GONE
                        vh.ivRetryFirst.visibility = View.GONE
                        vh.clNoMessages.visibility = View.VISIBLE
                    }

                    LoadingState.LOADING -> {
                        vh.clLoadingFirst.visibility = View.GONE
                        vh.clLoading.visibility = View.VISIBLE
                        vh.anim.visibility = View.VISIBLE
                        vh.ivRetry.visibility = View.GONE
                        vm.getChatDetailList(vm.chatDetailList.value!!.size)
                    }

                    LoadingState.FAILED -> {
                        vh.clLoadingFirst.visibility = View.GONE
                        vh.clLoading.visibility = View.VISIBLE
                        vh.anim.visibility = View.GONE
                        vh.ivRetry.visibility = View.VISIBLE
                        vh.ivRetry.setOnClickListener {
                            vh.anim.visibility = View.VISIBLE
                            vh.ivRetry.visibility = View.GONE
                            vm.getChatDetailList(vm.chatDetailList.value!!.size)
                        }
                    }

                    else -> {
                        vh.base.visibility = View.GONE
                    }
                }
            }

            TYPE_RECEIVE -> {
                val vh = holder as ReceiveVH

                val message = vm.chatDetailList.value!![position - 1].message
                // With a left-to-right default, text read as entirely LTR gets 110 px of left
                // padding; other text gets no padding and a trailing spacer string. Both branches
                // set padding because holders are reused.
                val isLTR = Bidi(message, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isLeftToRight

                if (isLTR) {
                    vh.tvMessage.text = message
                    vh.tvMessage.setPadding(110, 0, 0, 0)
                } else {
                    vh.tvMessage.setPadding(0, 0, 0, 0)
                    vh.tvMessage.text = message + vh.nimSpace
                }

                // Incoming messages must carry a date.
                val date = vm.chatDetailList.value!![position - 1].date!!
                vh.tvDate.text = getDate(date)
            }

            TYPE_SEND -> {
                val vh = holder as SendVH

                val message = vm.chatDetailList.value!![position - 1].message
                val isLTR = Bidi(message, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT).isLeftToRight

                if (isLTR) {
                    vh.tvMessage.setPadding(110, 0, 0, 0)
                    vh.tvMessage.text = message
                } else {
                    vh.tvMessage.text = message + vh.space
                    vh.tvMessage.setPadding(0, 0, 0, 0)
                }
                val date = vm.chatDetailList.value!![position - 1].date
                // A message without a date is pending. It shows the animation while the network
                // flag is up and the error icon otherwise, and that icon later decides the popup
                // mode in SendVH.
                if (date == null) {
                    vh.tvDate.text = ""
                    vh.ivStatus.visibility = View.GONE

                    if (isNetworkAvailable) {
                        vh.animSending.visibility = View.VISIBLE
                        vh.animSending.playAnimation()
                        vh.ivError.visibility = View.GONE
                    } else {
                        vh.animSending.visibility = View.GONE
                        vh.ivError.visibility = View.VISIBLE
                    }
                } else {
                    vh.ivError.visibility = View.GONE

                    vh.tvDate.text = getDate(date)
                    vh.animSending.visibility = View.GONE
                    vh.ivStatus.visibility = View.VISIBLE

                    // The seen flag picks between the seen and sent icons.
                    Glide.with(vh.ivStatus.context)
                        .load(if (vm.chatDetailList.value!![position - 1].seen) R.drawable.ic_chat_seen else R.drawable.ic_chat_sent)
                        .into(vh.ivStatus)
                }
            }

            TYPE_TYPING -> {
                val vh = holder as TypingVH

                vh.anim.isVisible = isTyping
                vh.tv.isVisible = isTyping
            }
        }
    }

    private fun setIsTyping(isTyping: Boolean) {
        // Skips rebinding row 0 when the value has not changed.
        if (this.isTyping == isTyping) return
        this.isTyping = isTyping
        notifyItemChanged(0)
    }

    /**
     * The newest message goes to list index 0, which is adapter position 1. It must have an id for
     * sendSeen.
     */
    private fun messageReceive(item: MessageModel) {
        vm.chatDetailList.value!!.run {
            add(0, item)
            notifyItemInserted(1)
            vm.sendSeen(item.id!!)
        }
    }

    /**
     * A pending message is also placed at index 0.
     */
    private fun sendingMessage(messageModel: MessageModel) {
        vm.chatDetailList.value!!.add(0, messageModel)

        // An empty conversation shows the no-messages block, so the state becomes ENDED to hide
        // it, and a full refresh redraws everything.
        if (loadingState == LoadingState.NO_MESSAGES) {
            loadingState = LoadingState.ENDED
            notifyDataSetChanged()
        } else {
            notifyItemInserted(1)
            fragment.scrollToEnd()
        }
    }

    /**
     * Finds the pending row by its fakeId and swaps in the sent copy; position is index plus one
     * because of the typing row. If there is no match, nothing changes.
     */
    private fun messageSent(item: MessageModel) {
        vm.chatDetailList.value!!.apply {
            val index = indexOfFirst { it.fakeId == item.fakeId }
            if (index > -1) {
                set(index, item)
                notifyItemChanged(index + 1)
            }
        }
    }

    /**
     * Marks the message seen in place so its rebind loads the seen icon.
     */
    private fun seen(id: Int) {
        vm.chatDetailList.value!!.apply {
            val index = indexOfFirst { it.id == id }
            if (index != -1) {
                get(index).seen = true
                notifyItemChanged(index + 1)
            }
        }
    }

    @SuppressLint("NewApi")
    fun delete(fakeId: Int) {
        vm.chatDetailList.value!!.apply {
            val index = indexOfFirst { it.fakeId == fakeId }
            if (index > -1) {
                removeAt(index)
                notifyItemRemoved(index + 1)
            }
        }

        vm.deletePendingMessage(fakeId)
    }

    /**
     * Rebinds all rows, since every pending row's animation or error look depends on this flag.
     */
    fun networkChange(isAvailable: Boolean) {
        if (isAvailable == isNetworkAvailable) return
        isNetworkAvailable = isAvailable
        notifyDataSetChanged()
    }

    /**
     * Calls vm.setDate as a side effect of binding, then formats the time with zero padding; hour
     * 9 and minute 5 give "09:05".
     */
    private fun getDate(date: Date): String {
        val dateFormat =
            "${date.year}${date.month}${date.day}"
        if (dateFormat != dateHolder) {
            dateHolder = dateFormat
            vm.setDate(date.year, date.month, date.day)
        }

        val hour =
            if (date.hour.toString().length == 1) "0${date.hour}" else date.hour.toString()
        val minute =
            if (date.minute.toString().length == 1) "0${date.minute}" else date.minute.toString()

        return "$hour:$minute"
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class SendVH(mView: View) : RecyclerView.ViewHolder(mView) {
        val ivStatus = mView.findViewById<ImageView>(R.id.iv_rowChat_status)
        val ivError = mView.findViewById<ImageView>(R.id.iv_rowChat_error)
        val animSending = mView.findViewById<LottieAnimationView>(R.id.anim_rowChat_sending)
        val tvMessage = mView.findViewById<TextView>(R.id.tv_rowChat_message)
        val base = mView.findViewById<ConstraintLayout>(R.id.base)
        val tvDate = mView.findViewById<TextView>(R.id.tv_rowChat_date)

        /**
         * Spacer appended to right-to-left outgoing text.
         */
        val space = mView.context.resources.getString(R.string.space)

        init {
            animSending.repeatCount = LottieDrawable.INFINITE

            // A visible error icon opens the popup in pending mode with the fakeId; otherwise it
            // uses the server id. adapterPosition minus one maps back to the list index.
            base.setOnClickListener {
                if (ivError.isVisible) {
                    fragment.showPopup(
                        tvMessage,
                        true,
                        vm.chatDetailList.value!![adapterPosition - 1].fakeId!!
                    )
                } else {
                    fragment.showPopup(
                        tvMessage,
                        false,
                        vm.chatDetailList.value!![adapterPosition - 1].id!!
                    )
                }
            }
            // A long press runs the same handler as a tap.
            base.setOnLongClickListener { base.performClick() }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    inner class ReceiveVH(mView: View) : RecyclerView.ViewHolder(mView) {
        val tvMessage = mView.findViewById<TextView>(R.id.tv_rowChat_message)
        val base = mView.findViewById<ConstraintLayout>(R.id.base)
        val tvDate = mView.findViewById<TextView>(R.id.tv_rowChat_date)

        val nimSpace = mView.context.resources.getString(R.string.nimSpace)

        init {
            base.setOnClickListener {
                fragment.showPopup(tvMessage, false, vm.chatDetailList.value!![adapterPosition - 1].id!!)
            }
            base.setOnLongClickListener { base.performClick() }
        }
    }

    /**
     * Needs no adapter state; its animation starts once at creation, and bind only toggles
     * visibility.
     */
    class TypingVH(mView: View) : RecyclerView.ViewHolder(mView) {
        val base = mView.findViewById<ConstraintLayout>(R.id.base)
        val anim = mView.findViewById<LottieAnimationView>(R.id.anim_typing)
        val tv = mView.findViewById<TextView>(R.id.textView30)

        init {
            anim.repeatCount = LottieDrawable.INFINITE
            anim.playAnimation()
        }
    }

    /**
     * Holds two blocks: one for the first load of an empty chat and one for paging older messages.
     * Both animations start at creation.
     */
    class LoadingVH(mView: View) : RecyclerView.ViewHolder(mView) {
        val base = mView.findViewById<ConstraintLayout>(R.id.base)

        val clLoadingFirst = mView.findViewById<ConstraintLayout>(R.id.cl_rowChat_loading_first)
        val clLoading = mView.findViewById<ConstraintLayout>(R.id.cl_rowChat_loading)
        val clNoMessages = mView.findViewById<ConstraintLayout>(R.id.cl_rowChat_noMessages)

        // 1 Loading
        val animFirst = mView.findViewById<LottieAnimationView>(R.id.anim_rowChat_first)
        val ivRetryFirst = mView.findViewById<ImageView>(R.id.iv_rowChat_retry_first)

        // 2 Loading
        val anim = mView.findViewById<LottieAnimationView>(R.id.anim_rowChat)
        val ivRetry = mView.findViewById<ImageView>(R.id.iv_rowChat_retry)

        init {
            anim.repeatCount = LottieDrawable.INFINITE
            anim.playAnimation()

            animFirst.repeatCount = LottieDrawable.INFINITE
            animFirst.playAnimation()
        }
    }

    /**
     * The FIRST states and NO_MESSAGES cover the initial load. LOADING and FAILED cover paging,
     * and ENDED hides the status row.
     */
    enum class LoadingState {
        LOADING_FIRST,
        FAILED_FIRST,
        NO_MESSAGES,
        LOADING,
        ENDED,
        FAILED
    }
}
