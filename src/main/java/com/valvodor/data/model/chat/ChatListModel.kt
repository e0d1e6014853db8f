/*
 * Wraps a status flag, a String message and a nullable ChatListItem list.
 */
package com.valvodor.data.model.chat

import java.util.ArrayList

data class ChatListModel(
    val message: String?,
    val obj: ArrayList<ChatListItem>?,
    val status: Boolean?
)
