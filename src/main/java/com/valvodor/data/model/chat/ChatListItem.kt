/*
 * Chat row whose conversation, unseen count and both flags are mutable; the flags default to
 * false.
 */
package com.valvodor.data.model.chat

data class ChatListItem(
    val avatar: String?,
    var conversation: MessageModel,
    val title: String?,
    var unseenNumber: Int?,
    var isOnline: Boolean = false,
    var isTyping: Boolean = false,
)
