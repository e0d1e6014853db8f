/*
 * Lists chat conversations from MainVM in a RecyclerView, refreshing rows in response to the view
 * model's LiveData events instead of keeping its own copy. The init block subscribes to the list,
 * online, typing and message events using the given lifecycle owner, and each event carries a row
 * index in its first component. ChatListVH binds the avatar, title, last message, time, status
 * icon and unseen count, and a row click asks the view model to open the chat with the other
 * participant.
 */
package com.valvodor.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valvodor.R
import com.valvodor.data.model.chat.ChatListItem
import com.valvodor.data.model.chat.Date
import com.valvodor.helper.monthNames
import com.valvodor.viewmodel.MainVM

/**
 * The rows are vm.chatList itself: the view model changes that list in place and then reports the
 * row (its index before a move, or -1 for a new row at the top) through the events observed below.
 */
@SuppressLint("NotifyDataSetChanged")
class ChatListAdapter(private val vm: MainVM, lifecycleOwner: LifecycleOwner) :
    RecyclerView.Adapter<ChatListAdapter.ChatListVH>() {

    /**
     * Read fresh on every access, so getItemCount and onBindViewHolder see the view model's
     * current list. Before the first value arrives, the list is empty.
     */
    private val list: List<ChatListItem> get() = vm.chatList.value ?: emptyList()

    init {
        vm.chatList.observe(lifecycleOwner) { notifyDataSetChanged() }
        // Online and typing events change only the flags of one row, so only that row is rebound.
        vm.isOnline.observe(lifecycleOwner) { notifyItemChanged(it.first) }
        vm.isTyping.observe(lifecycleOwner) { notifyItemChanged(it.first) }
        vm.messageReceive.observe(lifecycleOwner) { it?.let { moveToTop(it.first) } }
        vm.onSendingMessage.observe(lifecycleOwner) { it?.let { moveToTop(it.first) } }
        // An index of -1 means the conversation has no row, so there is nothing to refresh.
        vm.messageSent.observe(lifecycleOwner) { it?.let { if (it.first != -1) notifyItemChanged(it.first) } }
        vm.messageSeen.observe(lifecycleOwner) { it?.let { if (it.first != -1) notifyItemChanged(it.first) } }
    }

    /** -1: the view model may or may not have added a row (it adds one only while connected). */
    private fun moveToTop(oldIndex: Int) {
        // A full refresh is used here because the adapter can't tell whether the item count grew.
        if (oldIndex == -1) notifyDataSetChanged()
        else {
            // Example: a message for row 3 moves that row to 0, and the old rows 0 to 2 shift down
            // by one. notifyItemChanged(0) then rebinds the moved row with its new last message
            // and time.
            notifyItemMoved(oldIndex, 0)
            notifyItemChanged(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatListVH = ChatListVH(
        LayoutInflater.from(parent.context).inflate(R.layout.row_chat_list, parent, false)
    )

    override fun onBindViewHolder(holder: ChatListVH, position: Int) = holder.bind(list[position])

    override fun getItemCount(): Int = list.size

    inner class ChatListVH(mView: View) : RecyclerView.ViewHolder(mView) {
        private val base = mView.findViewById<ConstraintLayout>(R.id.base)
        private val ivAvatar = mView.findViewById<ImageView>(R.id.iv_rowChatList_avatar)
        private val viewOnline = mView.findViewById<ImageView>(R.id.view_rowChatList_online)
        private val tvTitle = mView.findViewById<TextView>(R.id.tv_rowChatList_title)
        private val tvTime = mView.findViewById<TextView>(R.id.tv_rowChatList_time)
        private val tvMessage = mView.findViewById<TextView>(R.id.tv_rowChatList_message)
        private val tvTyping = mView.findViewById<TextView>(R.id.tv_rowChatList_typing)
        private val ivStatus = mView.findViewById<ImageView>(R.id.iv_rowChatList_status)
        private val tvUnseen = mView.findViewById<TextView>(R.id.tv_rowChatList_unseen)

        fun bind(item: ChatListItem) {
            val conversation = item.conversation
            Glide.with(ivAvatar.context).load(item.avatar).placeholder(R.drawable.ic_profile_place_holder)
                .circleCrop().into(ivAvatar)
            tvTitle.text = item.title
            tvMessage.text = conversation.message
            // A conversation without a date shows an empty time.
            tvTime.text = conversation.date?.let { getTime(it) } ?: ""
            viewOnline.visibility = if (item.isOnline) View.VISIBLE else View.GONE
            tvTyping.visibility = if (item.isTyping) View.VISIBLE else View.GONE
            // INVISIBLE keeps the message's space in the layout while the typing label shows,
            // whereas GONE would give that space up.
            tvMessage.visibility = if (item.isTyping) View.INVISIBLE else View.VISIBLE
            // The status icon shows only when conversation.send is true, and seen chooses between
            // the seen and sent drawables.
            ivStatus.visibility = if (conversation.send) View.VISIBLE else View.GONE
            ivStatus.setImageResource(if (conversation.seen) R.drawable.ic_chat_seen else R.drawable.ic_chat_sent)
            // A null count is treated as zero, which hides the badge.
            val unseen = item.unseenNumber ?: 0
            tvUnseen.visibility = if (unseen > 0) View.VISIBLE else View.GONE
            tvUnseen.text = "$unseen"
            base.setOnClickListener {
                val partnerId =
                    if (conversation.fromId == vm.userId) conversation.toId else conversation.fromId
                vm.navigateToChat(partnerId ?: "", item.title ?: "", item.avatar ?: "")
            }
        }

        /**
         * Example: day 5, hour 9 and minute 7 give "5 <monthNames[month]> ، 09:07". The hour and
         * minute are padded to two digits, but the day is not.
         */
        private fun getTime(date: Date): String =
            "${date.day} ${monthNames[date.month]} ، ${"%02d".format(date.hour)}:${"%02d".format(date.minute)}"
    }
}
