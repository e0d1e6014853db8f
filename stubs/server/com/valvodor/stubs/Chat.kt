// A stand-in for the app's backend, written from the app's callers (ApiService's conversation/*
// calls; BaseChatVM, ChatDetailAdapter and the MessageModel, ChatListItem and Date models): the
// users' conversations, kept as messages between two ids (a user's id or a contractor's userId).
// The chat hub (Hub.kt) writes to the same messages through addMessage.
package com.valvodor.stubs

import java.time.LocalDateTime

class ChatMessage(val id: Int, val fromId: String, val toId: String, val text: String, val date: LocalDateTime) {
    var seen = false
}

class MessageOut(val id: Int, val fakeId: Int, val message: String, val send: Boolean, val toId: String,
                 val fromId: String, val date: PublishTime, val seen: Boolean, val profile: ProfileOut)
class ChatListItemOut(val avatar: String, val title: String, val unseenNumber: Int, val isOnline: Boolean,
                      val isTyping: Boolean, val conversation: MessageOut)

fun StubServer.addMessage(fromId: String, toId: String, text: String, date: LocalDateTime = LocalDateTime.now()) =
    ChatMessage(state.nextId("message"), fromId, toId, text, date).also { state.messages += it }

/** The messages [user] sent or received, oldest first; the seed conversations are added the first time. */
fun StubServer.messagesOf(user: User): List<ChatMessage> {
    if (state.chatSeeded.add(user.id)) {
        for (chat in state.seed.chats) {
            val partner = state.seed.profile(chat.profileId)!!.userId
            for (m in chat.messages.sortedByDescending { it.minutesAgo }) {
                val (from, to) = if (m.fromPartner) partner to user.id else user.id to partner
                addMessage(from, to, m.text, LocalDateTime.now().minusMinutes(m.minutesAgo)).seen = m.seen
            }
        }
    }
    return state.messages.filter { it.fromId == user.id || it.toId == user.id }
}

/** A message as [viewer] sees it (send: viewer wrote it), with its sender's profile; [fakeId]: the sender's own id of it. */
fun StubServer.messageOut(m: ChatMessage, viewer: User, fakeId: Int = 0) =
    MessageOut(m.id, fakeId, m.text, m.fromId == viewer.id, m.toId, m.fromId, m.date.toJalali(), m.seen, party(m.fromId))

fun StubServer.chatRestRoutes() {
    // The last message with each partner, newest conversation first.
    authed("GET conversation/list") { _, user ->
        val byPartner = messagesOf(user).groupBy { if (it.fromId == user.id) it.toId else it.fromId }
        Envelope(true, null, byPartner.map { (partnerId, messages) ->
            val partner = party(partnerId)
            ChatListItemOut(partner.avatar, partner.title, messages.count { it.toId == user.id && !it.seen },
                false, false, messageOut(messages.maxByOrNull { it.id }!!, user))
        }.sortedByDescending { it.conversation.id })
    }

    // The messages with toId, newest first, from skip on.
    authed("GET conversation/messages") { request, user ->
        val partner = request.query("toId") ?: return@authed Envelope(false, "toId is missing")
        val list = messagesOf(user).filter { it.fromId == partner || it.toId == partner }.sortedByDescending { it.id }
        Envelope(true, null, list.drop(request.int("skip") ?: 0).take(request.int("take") ?: 20).map { messageOut(it, user) })
    }
}
