/*
 * Only the message text is required; ids default to 0, toId and fromId to empty strings, and flags
 * to false.
 */
package com.valvodor.data.model.chat

import com.valvodor.data.model.Profile

data class MessageModel(
    val id: Int? = 0,
    val fakeId: Int? = 0,
    var message: String,
    var send: Boolean = false,
    val toId: String? = "",
    val fromId: String?= "",
    var date: Date? = null,
    var seen: Boolean = false,
    var profile: Profile? = null,
)
