// A stand-in for the app's backend, written from the app's callers (BaseChatVM, ChatDetailAdapter,
// ChatListAdapter and the Java client com.microsoft.signalr they use): the chat hub at /chat on the
// same port, as the SignalR JSON protocol over a WebSocket (negotiate, handshake, invocations answered
// with completions, pings). It writes to and reads from the conversations of Chat.kt, so
// conversation/list and conversation/messages show what went through it.
package com.valvodor.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

private const val RS = '\u001e'   // ends every message of the protocol

/** One open socket of [user]; [watching]: the ids whose Online state it asked for. */
class HubClient(val user: User, val socket: WebSocket) {
    val watching = HashSet<String>()
    fun send(message: Any) = socket.send(gson.toJson(message) + RS)
    fun event(target: String, vararg arguments: Any?) = send(mapOf("type" to 1, "target" to target, "arguments" to arguments))
}

/** The caller from "Authorization: Bearer <token>" or ?access_token=<token> (the token without "bearer "). */
private fun StubServer.hubUser(request: RecordedRequest): User? =
    (request.getHeader("Authorization")?.substringAfter(' ') ?: request.query("access_token"))
        ?.let { state.userFor("bearer $it") }

private fun StubServer.clientsOf(id: String) = state.hubClients.filter { it.user.id == id }

private fun StubServer.unseen(user: User) = messagesOf(user).count { it.toId == user.id && !it.seen }

fun StubServer.chatHubRoutes() {
    route("POST /chat/negotiate") { request, _ ->
        hubUser(request) ?: throw HttpError(401, "not signed in")
        val id = UUID.randomUUID().toString()
        mapOf("connectionId" to id, "connectionToken" to id, "negotiateVersion" to 1, "availableTransports" to
            listOf(mapOf("transport" to "WebSockets", "transferFormats" to listOf("Text", "Binary"))))
    }
    route("GET /chat") { request, _ ->
        val user = hubUser(request) ?: throw HttpError(401, "not signed in")
        MockResponse().withWebSocketUpgrade(HubSocket(this, user))
    }
    // the client closes a connection that hears nothing for 30 s
    Executors.newSingleThreadScheduledExecutor { Thread(it, "hub pings").apply { isDaemon = true } }
        .scheduleAtFixedRate({ synchronized(state) { state.hubClients.forEach { it.send(mapOf("type" to 6)) } } },
            10, 10, TimeUnit.SECONDS)
}

private class HubSocket(val server: StubServer, val user: User) : WebSocketListener() {
    var client: HubClient? = null

    // the Java client sends its text in binary frames
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())
    override fun onMessage(webSocket: WebSocket, text: String) = synchronized(server.state) {
        text.split(RS).filter { it.isNotBlank() }.forEach { record ->
            val message = JsonParser.parseString(record).asJsonObject
            val client = client
            if (client == null) handshake(webSocket, message) else server.invoke(client, message)
        }
    }

    private fun handshake(webSocket: WebSocket, request: JsonObject) {
        if (request["protocol"]?.asString != "json") {
            webSocket.send("{\"error\":\"only the json protocol is served\"}$RS")
            return
        }
        webSocket.send("{}$RS")
        client = HubClient(user, webSocket).also { server.state.hubClients += it }
        server.online(user.id, true)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) = webSocket.close(1000, null).let { }
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = gone()
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = gone()

    private fun gone() = synchronized(server.state) {
        client?.let { server.state.hubClients -= it }
        client = null
        if (server.clientsOf(user.id).isEmpty()) server.online(user.id, false)
    }
}

/** Tells the clients watching [id] that it came or went. */
private fun StubServer.online(id: String, online: Boolean) =
    state.hubClients.filter { id in it.watching }.forEach { it.event("Online", online, id) }

/** One message of a client: an invocation (type 1; answered with a completion when it has an id), a ping (6), a close (7). */
private fun StubServer.invoke(client: HubClient, message: JsonObject) {
    if (message["type"]?.asInt != 1) return
    val args = message["arguments"]?.asJsonArray ?: JsonArray()
    val error = try {
        hubMethod(client, message["target"]?.asString.orEmpty(), args)
        null
    } catch (e: RuntimeException) {
        e.message ?: e.toString()
    }
    message["invocationId"]?.asString?.let { id ->
        client.send(if (error == null) mapOf("type" to 3, "invocationId" to id) else mapOf("type" to 3, "invocationId" to id, "error" to error))
    }
}

private fun StubServer.hubMethod(client: HubClient, target: String, args: JsonArray) {
    val me = client.user
    when (target) {
        "ConnectToList", "ConnectTo" -> {
            val ids = if (target == "ConnectTo") listOf(args[0].asString) else args[0].asJsonArray.map { it.asString }
            client.watching += ids
            ids.forEach { client.event("Online", clientsOf(it).isNotEmpty(), it) }
            if (target == "ConnectToList") client.event("UnSeenNumber", unseen(me))
        }
        "direct" -> {
            val sent = args[0].asJsonObject
            val text = sent["message"]?.asString ?: throw IllegalArgumentException("message is missing")
            // the partner: the message's toId
            val to = sent["toId"]?.takeIf { it.isJsonPrimitive }?.asString
                ?.takeIf { it.isNotEmpty() && it != me.id } ?: throw IllegalArgumentException("no recipient")
            messagesOf(me)
            val partner = state.users[to]?.also { messagesOf(it) }
            val m = addMessage(me.id, to, text)
            client.event("MessageSent", messageOut(m, me, sent["fakeId"]?.asInt ?: 0))
            if (partner != null) clientsOf(to).forEach {
                it.event("ReceiveMessage", messageOut(m, partner))
                it.event("UnSeenNumber", unseen(partner))
            }
        }
        "typing" -> clientsOf(args[0].asString).forEach { it.event("Typing", args[1].asBoolean, me.id) }
        "seen" -> {
            val m = state.messages.find { it.id == args[0].asInt && it.toId == me.id }
                ?: throw IllegalArgumentException("no such message to you")
            m.seen = true
            clientsOf(m.fromId).forEach { it.event("Seen", m.id) }
            clientsOf(me.id).forEach { it.event("UnSeenNumber", unseen(me)) }
        }
        else -> throw IllegalArgumentException("no hub method $target")
    }
}
