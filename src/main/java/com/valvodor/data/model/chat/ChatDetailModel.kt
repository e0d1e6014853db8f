/*
 * Wraps a status flag, an untyped message and a nullable MessageModel list.
 */
package com.valvodor.data.model.chat

import java.util.ArrayList

data class ChatDetailModel(
    val message: Any?,
    val obj: ArrayList<MessageModel>?,
    val status: Boolean?
)
