// A stand-in for the app's backend, written from the app's callers: the in-memory state the stub
// server answers from (users, sign-in codes, tokens, stored files, the seed content and what users
// do with it: likes, bookmarks, comments, orders, messages, reports) and the SMS stand-in.
package com.valvodor.stubs

import java.security.SecureRandom
import java.time.LocalDateTime
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class User(val id: String, val phone: String) {
    var fullName: String? = null
    /** Path of the stored avatar under /files/ (with a version query), or null; answered with the origin. */
    var avatar: String? = null
    var avatarVersion = 0
    var pushToken: String? = null
}

class StoredFile(val contentType: String, val bytes: ByteArray)

/** Guarded by the server: handlers run while holding this object's lock. */
class State {
    private val random = SecureRandom()
    val users = LinkedHashMap<String, User>()      // by id
    val codes = HashMap<String, String>()          // pending sign-in code by phone number
    val tokens = HashMap<String, User>()           // by the whole Authorization value, "bearer <hex>"
    val files = HashMap<String, StoredFile>()      // by path, e.g. "/files/avatar/<id>.jpg"
    /** What token answers for each store (google, bazaar, myket). */
    var marketVersion = MarketVersion("203", false, "", Before("203", false))

    /** What no user creates: profiles, projects, filters, blog posts, ... (data/seed.json). */
    val seed: Seed = Seed.load()
    private val lastIds = HashMap<String, Int>()
    val projectLikes = HashMap<Int, MutableSet<String>>()   // project id -> ids of the users who like it
    val postLikes = HashMap<Int, MutableSet<String>>()      // blog post id -> ids of the users who like it
    val imageVisits = HashMap<Int, Int>()                   // image id -> times its project was opened
    val postVisits = HashMap<Int, Int>()                    // blog post id -> times it was opened
    val bookmarks = ArrayList<Bookmark>()
    val comments = ArrayList<Comment>()
    val orders = ArrayList<Order>()
    val messages = ArrayList<ChatMessage>()
    val chatSeeded = HashSet<String>()                      // users given the seed conversations
    val hubClients = ArrayList<HubClient>()                 // the chat hub's open sockets
    val reports = ArrayList<Report>()
    val forms = ArrayList<Map<String, String>>()            // bug-report forms as posted

    init {
        val start = LocalDateTime.now().minusDays(2)
        fun add(c: SeedComment, parent: Comment?) = Comment(nextId("comment"), c.project ?: parent?.projectId,
            c.blog ?: parent?.blogId, parent?.id ?: 0, c.by, c.text, start.plusMinutes(lastIds["comment"]!! * 17L),
            parent?.authorId).also { comments += it }
        seed.comments.forEach { top -> add(top, null).let { parent -> top.replies.forEach { add(it, parent) } } }
    }

    /** The next id of a kind ("comment", "order", ...): 1, 2, 3, ... */
    fun nextId(kind: String): Int = lastIds.merge(kind, 1, Int::plus)!!

    fun userByPhone(phone: String): User? = users.values.find { it.phone == phone }

    fun userOrNew(phone: String): User =
        userByPhone(phone) ?: User(UUID.randomUUID().toString(), phone).also { users[it.id] = it }

    fun newCode(phone: String): String = "%06d".format(random.nextInt(1_000_000)).also { codes[phone] = it }

    /** True if [code] is the pending code for [phone]; a matching code is used up. */
    fun takeCode(phone: String, code: String?): Boolean =
        code != null && codes[phone] == code && codes.remove(phone) != null

    fun newToken(user: User): String {
        val bytes = ByteArray(20).also { random.nextBytes(it) }
        return ("bearer " + bytes.joinToString("") { "%02x".format(it) }).also { tokens[it] = user }
    }

    fun userFor(authorization: String?): User? = authorization?.let { tokens[it] }
}

/** The SMS stand-in: keeps every message and prints it on the console. */
class Sms {
    data class Message(val phone: String, val code: String, val text: String)

    val sent: MutableList<Message> = CopyOnWriteArrayList()

    fun send(phone: String, code: String) {
        sent += Message(phone, code, "کد ورود شما: $code")
        println("SMS to $phone: code $code")
    }

    fun lastCode(phone: String): String? = sent.lastOrNull { it.phone == phone }?.code
}
