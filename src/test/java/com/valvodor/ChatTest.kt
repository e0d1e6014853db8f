/*
 * Exercises MainActivity's chat against the backend replacement. Network state is faked through
 * Robolectric's ConnectivityManager shadow plus a connectivity broadcast, and partner users are
 * real SignalR clients connected to the server's "/chat" hub. Each test calls openMain, which
 * resets, signs in, builds the activity and applies the network, then waits for MainVM's flags to
 * match. Conversations open through activity.navigate, just as the chat list opens them. Every
 * Person adds itself to people so tearDown can stop its hub, and views are looked up through
 * getters on each access because the chat fragment and its rows get recreated.
 */
package com.valvodor

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.valvodor.activity.MainActivity
import com.valvodor.data.ApiClient
import com.valvodor.data.MainRepository
import com.valvodor.data.model.RequestLoginModel
import com.valvodor.data.model.RequestVerifyModel
import com.valvodor.fragment.ChatFragment
import com.valvodor.stubs.HttpError
import com.valvodor.stubs.chatRestRoutes
import com.valvodor.viewmodel.MainVM
import io.reactivex.Single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import nl.joery.animatedbottombar.AnimatedBottomBar
import java.util.concurrent.CopyOnWriteArrayList

/** Jobs 6 and 19 (and 18): the network change, the chat hub and the conversation sheet. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * ViewModelProvider with the activity as owner returns the same MainVM instance the activity's
     * screens share.
     */
    private val vm get() = ViewModelProvider(activity)[MainVM::class.java]
    /**
     * Every Person created during a test, including ones not kept in a variable, so tearDown can
     * disconnect all of them.
     */
    private val people = ArrayList<Person>()

    /** Another user: signed in through the REST endpoints, on the hub through the same Java client. */
    inner class Person(phone: String, val name: String) {
        val id: String
        val hub: HubConnection
        // The hub client's callbacks fill these lists while the test thread reads them;
        // copy-on-write lists allow this without locking.
        val received = CopyOnWriteArrayList<Map<*, *>>()
        // Entries are plain strings such as "typing true" or "seen 12", which the tests match as
        // text.
        val events = CopyOnWriteArrayList<String>()

        init {
            // The name is set on the server user before sign-in, so the app shows it as the
            // partner's name.
            Backend.server.state.userOrNew(phone).fullName = name
            val repository = MainRepository(ApiClient.client)
            // Login makes the server's SMS stub record a code, and verify sends back the last code
            // recorded for this phone; the result carries the user's id and token.
            val info = runBlocking {
                repository.login(RequestLoginModel(phone))
                repository.verify(RequestVerifyModel(phone, Backend.server.sms.lastCode(phone)!!))!!.obj!!
            }
            id = info.id!!
            hub = HubConnectionBuilder.create(Backend.server.origin + "/chat")
                .withAccessTokenProvider(Single.just(info.token!!.removePrefix("bearer "))).build()
            hub.on("ReceiveMessage", { m: Map<*, *> -> received += m }, Map::class.java)
            // The second argument of the typing event is ignored; only the flag is recorded.
            hub.on("Typing", { typing: Boolean, _: String -> events += "typing $typing" }, Boolean::class.java, String::class.java)
            hub.on("Seen", { id: Int -> events += "seen $id" }, Int::class.java)
            // The hub connection is started and awaited before the person is registered, so a
            // Person is on the hub by the time the constructor returns.
            hub.start().blockingAwait()
            people += this
        }

        // Calls the hub's "direct" method with the text and recipient id, and blocks until the
        // server completes the call.
        fun send(toId: String, text: String) = hub.invoke("direct", mapOf("message" to text, "toId" to toId)).blockingAwait()
        // The message id arrives as a Double in the untyped map, so it is cast and truncated;
        // first throws if no message with that text has arrived.
        fun receivedId(text: String) = (received.first { it["message"] == text }["id"] as Double).toInt()
    }

    @After
    fun tearDown() {
        people.forEach { it.hub.stop().blockingAwait() }
        // The isInitialized check covers tests that fail before openMain; the activity is only
        // paused if it is still resumed.
        if (::controller.isInitialized && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
    }

    /** The host's part: the active network (wifi) or none, and the system's CONNECTIVITY_ACTION broadcast. */
    private fun network(connected: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Going online sets an active wifi NetworkInfo and wifi transport capabilities; going
        // offline only marks the default network inactive.
        shadowOf(cm).setDefaultNetworkActive(connected)
        if (connected) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities)
        }
        // The broadcast makes the app's connectivity receivers read the new shadow state.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()   // the shadow's state is static: deliver before it changes again
    }

    /** Signs [phone] in and opens the main screen, with or without a network. */
    private fun openMain(phone: String, online: Boolean): String {
        // The reset and sign-in happen before the activity is built, so the activity starts signed
        // in.
        freshStart()
        val me = signIn(phone).getUserId()!!
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The network is applied after setup so the broadcast reaches receivers the activity
        // registered.
        network(online)
        // Both the network flag and the connection flag must settle to the requested state before
        // the test goes on.
        waitUntil { vm.hasNetwork.value == online && vm.hasConnection.value == online }
        return me
    }

    /**
     * The lock is the server state's own monitor, which keeps the hub client list from changing
     * while the ids are read.
     */
    private fun hubUsers() = synchronized(Backend.server.state) { Backend.server.state.hubClients.map { it.user.id } }

    /** Opens the conversation the way the chat list does (MainActivity.navigate with heId/heName/heAvatar). */
    private fun openChat(with: Person) = activity.navigate(R.id.chatFragment, bundleOf("heId" to with.id, "heName" to with.name, "heAvatar" to ""))

    /**
     * The first chat fragment that still has a view; a fragment whose view is gone is skipped.
     */
    private val chatOrNull get() = activity.host
        .childFragmentManager.fragments.filterIsInstance<ChatFragment>().firstOrNull { it.view != null }
    private val chat get() = chatOrNull!!
    /**
     * Only the rows currently attached to the recycler, or an empty list when no conversation is
     * open.
     */
    private val rows get() = chatOrNull?.requireView()?.findViewById<RecyclerView>(R.id.rv_chat)?.children?.toList().orEmpty()
    /**
     * Matches by substring, so any row whose message contains the text counts.
     */
    private fun row(text: String) = rows.firstOrNull { it.findViewById<TextView>(R.id.tv_rowChat_message)?.text?.contains(text) == true }
    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun type(text: String) = chat.requireView().findViewById<EditText>(R.id.et_chat_message).setText(text)
    private fun send(text: String) {
        type(text)
        chat.requireView().findViewById<View>(R.id.iv_chat_sendMessage).performClick()
    }
    private fun played(sound: Int): Boolean {
        // The fragment's private soundPool field is read by reflection, and the shadow reports
        // whether a given raw resource was played.
        val pool = ChatFragment::class.java.getDeclaredField("soundPool").apply { isAccessible = true }.get(chat)
        return shadowOf(pool as android.media.SoundPool).wasResourcePlayed(sound)
    }

    @Test
    fun theHubStartsWithTheNetworkAndStopsOnPause() {
        // Starting offline, the user must not be among the hub's clients.
        val me = openMain("09127770001", online = false)
        assertFalse(me in hubUsers())
        network(true)
        waitUntil { vm.hasConnection.value == true && me in hubUsers() }
        // Pausing drops the user from the hub, then clears the signal flag and the connection
        // flag.
        controller.pause()
        waitUntil { me !in hubUsers() }
        waitUntil { vm.hasSignal.value == false }
        waitUntil { vm.hasConnection.value == false }
        controller.resume()
        // After resuming, the network is announced again and the hub is expected to reconnect.
        network(true)
        waitUntil { vm.hasConnection.value == true && me in hubUsers() }
        network(false)
        waitUntil { vm.hasConnection.value == false }
    }

    @Test
    fun aConversationGoesBothWaysLive() {
        val bahar = Person("09127770102", "بهار")
        // The id is taken before the main user signs in, so the partner can message them first.
        val me = Backend.server.state.userOrNew("09127770002").id
        bahar.send(me, "سلام از بهار")
        openMain("09127770002", online = true)
        openChat(bahar)
        // the history, marked seen when shown
        waitUntil { row("سلام از بهار") != null }
        // The server's newest message with this text gives the id that the partner's seen event
        // must carry.
        val first = Backend.server.state.messages.last { it.text == "سلام از بهار" }.id
        waitUntil { "seen $first" in bahar.events }
        // typing both ways
        type("س")
        waitUntil { "typing true" in bahar.events }
        bahar.hub.invoke("typing", me, true).blockingAwait()
        waitUntil { rows.any { it.findViewById<View>(R.id.anim_typing)?.visibility == View.VISIBLE } }
        // sending -> sent -> seen (the hub answers only once the test lets go of the server's state)
        synchronized(Backend.server.state) {
            send("سلام بهار جان")
            waitUntil { row("سلام بهار جان")?.shows(R.id.anim_rowChat_sending) == true }
        }
        // Once the lock is released, the row shows its status icon and the send sound has played.
        waitUntil { row("سلام بهار جان")?.shows(R.id.iv_rowChat_status) == true && played(R.raw.chat_send) }
        waitUntil { bahar.received.any { it["message"] == "سلام بهار جان" } }
        bahar.hub.invoke("seen", bahar.receivedId("سلام بهار جان")).blockingAwait()
        // Item 0 of the conversation list is the newest message, now marked seen.
        waitUntil { vm.chatDetailList.value!![0].let { it.message == "سلام بهار جان" && it.seen } }
        // receiving; a third person's message goes to the list, not into this conversation
        Person("09127770103", "کاوه").send(me, "من کاوه هستم")
        bahar.send(me, "خوش آمدی")
        waitUntil { row("خوش آمدی") != null && played(R.raw.chat_receive) }
        assertEquals(null, row("من کاوه هستم"))
        assertTrue(vm.chatList.value!!.any { it.conversation.message == "من کاوه هستم" })
        // copy from a message's menu
        row("خوش آمدی")!!.findViewById<View>(R.id.base).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_chat_copy).performClick()
        assertEquals("خوش آمدی", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString().trim())
    }

    @Test
    fun aMessageWrittenOfflineFailsAndGoesOutWhenTheConnectionReturns() {
        val dara = Person("09127770104", "دارا")
        openMain("09127770004", online = false)
        // the history fails to load (the server no longer knows the token): retry
        val token = MainRepository(ApiClient.client).getUserToken()!!
        // Removing the session token makes the server reject the history request, so the
        // first-load retry appears; restoring it lets the retry succeed.
        val user = Backend.server.state.tokens.remove(token)!!
        openChat(dara)
        waitUntil { rows.any { it.findViewById<View>(R.id.iv_rowChat_retry_first)?.isShown == true } }
        Backend.server.state.tokens[token] = user
        rows.firstNotNullOf { it.findViewById<View>(R.id.iv_rowChat_retry_first) }.performClick()
        // With an empty history, the conversation shows its no-messages row.
        waitUntil { rows.any { it.findViewById<View>(R.id.cl_rowChat_noMessages)?.isShown == true } }
        // Sending an empty text adds nothing to the conversation list.
        send("")   // an empty message is not sent
        assertEquals(0, vm.chatDetailList.value!!.size)
        send("اولی")
        // Sent while offline, the message ends with the error icon.
        waitUntil { row("اولی")?.shows(R.id.iv_rowChat_error) == true }
        // its menu: retry says there is no connection, delete drops it
        row("اولی")!!.findViewById<View>(R.id.base).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_chat_retry).performClick()
        // Retrying from the menu while offline only shows the no-connection toast.
        assertEquals("عدم ارتباط با سرور", ShadowToast.getTextOfLatestToast())
        row("اولی")!!.findViewById<View>(R.id.base).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_chat_delete).performClick()
        waitUntil { row("اولی") == null }
        send("دومی")
        waitUntil { row("دومی")?.shows(R.id.iv_rowChat_error) == true }
        // When the connection returns, the failed second message goes out; the deleted first one
        // never reaches the partner.
        network(true)
        waitUntil { row("دومی")?.shows(R.id.iv_rowChat_status) == true }
        waitUntil { dara.received.any { it["message"] == "دومی" } }
        assertFalse(dara.received.any { it["message"] == "اولی" })
    }

    @Test
    fun historyComesInPages() {
        val sina = Person("09127770105", "سینا")
        val me = Backend.server.state.userOrNew("09127770005").id
        // Twenty-five messages, 1 to 25, against a first page of 20, so the remaining 5 arrive
        // only after scrolling.
        repeat(25) { sina.send(me, "پیام ${it + 1}") }
        openMain("09127770005", online = true)
        openChat(sina)
        waitUntil { row("پیام 25") != null }
        assertEquals(20, vm.chatDetailList.value!!.size)
        val list = chat.requireView().findViewById<RecyclerView>(R.id.rv_chat)
        // Scrolling to the last adapter position, the oldest message, loads the next page: 20 + 5
        // = 25.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        waitUntil { vm.chatDetailList.value!!.size == 25 && row("پیام 1") != null }
    }

    @Test
    fun aMessageGoesOutWhenTheChatListFailedToLoad() {
        val leila = Person("09127770108", "لیلا")
        var asked = false
        // The conversation list route records that it was asked and fails with 500; the finally
        // block restores the normal chat routes for later tests.
        Backend.server.route("GET conversation/list") { _, _ -> asked = true; throw HttpError(500, "down") }
        try {
            openMain("09127770008", online = true)
            waitUntil { asked }
            openChat(leila)
            // The conversation still opens and sends even though the list never loaded.
            waitUntil { rows.any { it.findViewById<View>(R.id.cl_rowChat_noMessages)?.isShown == true } }
            send("سلام لیلا")
            waitUntil { leila.received.any { it["message"] == "سلام لیلا" } }
        } finally {
            Backend.server.chatRestRoutes()
        }
    }

    @Test
    fun theChatListFollowsThePartnersLiveAndItsUnreadTotalIsTheProfileTabsBadge() {
        val nima = Person("09127770106", "نیما")
        val roya = Person("09127770107", "رویا")
        val me = Backend.server.state.userOrNew("09127770006").id
        nima.send(me, "سلام")
        roya.send(me, "درود")
        openMain("09127770006", online = true)
        val bar = activity.findViewById<AnimatedBottomBar>(R.id.ll_main_navigation)
        bar.selectTabAt(0, false)
        // the conversations, newest first; the unread total (one of them is the seeded contractor's) on the tab
        waitUntil { activity.findViewById<View?>(R.id.rv_chatList) != null && vm.chatList.value!!.size >= 2 }
        // The second partner wrote last, so their row comes first.
        assertEquals(listOf("رویا", "نیما"), listOf(0, 1).map { chatList.row(it).text(R.id.tv_rowChatList_title) })
        // One unread message from each partner plus the seeded contractor's gives 3.
        waitUntil { bar.tabs[0].badge?.text == "3" }
        waitUntil { listRow("نیما").shows(R.id.view_rowChatList_online) }
        nima.hub.invoke("typing", me, true).blockingAwait()
        waitUntil { listRow("نیما").shows(R.id.tv_rowChatList_typing) }
        // a new message: the row moves to the top (the user scrolls up to it), its count and the badge grow
        nima.send(me, "کجایی؟")
        // The first partner's new message moves their row to the top with 2 unread, and the badge
        // rises from 3 to 4.
        waitUntil { chatList.row(0).text(R.id.tv_rowChatList_title) == "نیما" && chatList.row(0).text(R.id.tv_rowChatList_unseen) == "2" }
        waitUntil { bar.tabs[0].badge?.text == "4" }
        // the row opens the conversation, which reads the messages: the badge goes down
        listRow("نیما").findViewById<View>(R.id.base).performClick()
        waitUntil { row("کجایی؟") != null }
        assertEquals("نیما", chat.requireView().findViewById<TextView>(R.id.tv_chat_profileName).text.toString())
        // Opening the conversation reads that partner's two messages: 4 − 2 = 2.
        waitUntil { bar.tabs[0].badge?.text == "2" }
        // a reply: the row shows it sent, then seen
        send("اینجام")
        waitUntil { chatList.row(0).text(R.id.tv_rowChatList_message) == "اینجام" && chatList.row(0).shows(R.id.iv_rowChatList_status) }
        nima.hub.invoke("seen", nima.receivedId("اینجام")).blockingAwait()
        // After the seen event, the row's status icon is the seen drawable.
        waitUntil { shadowOf(chatList.row(0).findViewById<ImageView>(R.id.iv_rowChatList_status).drawable).createdFromResId == R.drawable.ic_chat_seen }
        // the partner leaves: offline in the list and in the conversation
        nima.hub.stop().blockingAwait()
        // Stopping the partner's hub clears the online dot in both the list row and the open
        // conversation.
        waitUntil { !listRow("نیما").shows(R.id.view_rowChatList_online) && !chat.requireView().shows(R.id.view_chat_online) }
    }

    private val chatList get() = activity.findViewById<RecyclerView>(R.id.rv_chatList)
    /** The chat list's row of [title], scrolled to (the list is short on this screen). */
    private fun listRow(title: String) = chatList.row(vm.chatList.value!!.indexOfFirst { it.title == title })
}
