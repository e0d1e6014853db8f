/*
 * Keeps a chat screen's state in a ViewModel. A SignalR hub connection delivers live events:
 * typing, online, incoming, sent, seen and unseen totals. The repository supplies the conversation
 * list and paged message history. Hub callbacks and UI calls both edit one shared chat list; they
 * move the affected conversation to the top and publish its previous row index through LiveData,
 * so adapters can update that row. Outgoing messages wait in a pending queue and go out one at a
 * time: each "MessageSent" acknowledgement removes the matching fake id and invokes "direct" for
 * the next. networkChange opens the socket, and setHeId must run before the detail methods, which
 * read the partner's id with !!.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.adapter.ChatDetailAdapter
import com.valvodor.data.MainRepository
import com.valvodor.data.model.UserModel
import com.valvodor.data.model.chat.ChatListItem
import com.valvodor.data.model.chat.MessageModel
import com.valvodor.helper.monthNames
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import io.paperdb.Paper
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The system property "valvodor.hub.url" points the chat hub at another backend (the stand-in in
 * stubs/), as "valvodor.api.url" does for ApiClient; without it the app's own host is used.
 */
private val HUB_URL = System.getProperty("valvodor.hub.url") ?: "https://api.messaging.example/chat"

open class BaseChatVM(private val repository: MainRepository) : ViewModel() {


    /**
     * The stored token loses its "bearer " prefix, a case-sensitive match, before the hub sends
     * it; when it is null, startSocket returns without connecting.
     */
    private val userToken = repository.getUserToken()?.replace("bearer ", "")

    /**
     * The !! throws during construction when the repository holds no user id, so this view model
     * can only exist for a logged-in user.
     */
    val userId: String = repository.getUserId()!!

    /**
     * Holds the conversation partner; it stays empty until setHeId sets it, and sending, typing
     * and history loading all address this id.
     */
    private var _otherUserId = MutableLiveData("")


    private val _hasNetwork = MutableLiveData(false)
    val hasNetwork: LiveData<Boolean> = _hasNetwork

    /**
     * Becomes true only when the hub start completes and false when the connection closes; the
     * UI-facing send, typing and seen methods do nothing while it is false.
     */
    private val _hasSignal = MutableLiveData(false)
    val hasSignal: LiveData<Boolean> = _hasSignal

    /**
     * Counter for local message ids. A first history page resets it to the newest message's id, so
     * with a newest id of 120 the next sent message gets 121.
     */
    private val _fakeId = MutableLiveData(0)

    /**
     * Queue of unacknowledged outgoing messages in send order; only the head has been handed to
     * "direct".
     */
    private val _pendingMessages = MutableLiveData(ArrayList<MessageModel>())

    private val _hasConnection = MutableLiveData<Boolean>()

    val hasConnection: LiveData<Boolean> = _hasConnection


    fun setHasConnection(bool: Boolean) {
        // Skips equal values so observers are not notified again with the same state.
        if (_hasConnection.value != bool)
            _hasConnection.value = bool
    }

    private val _chatList = MutableLiveData(ArrayList<ChatListItem>())
    val chatList: LiveData<ArrayList<ChatListItem>> = _chatList


    private val _chatDetailList = MutableLiveData(ArrayList<MessageModel>())
    val chatDetailList: LiveData<ArrayList<MessageModel>> = _chatDetailList
    private val _chatDetailState = MutableLiveData<ChatDetailAdapter.LoadingState>()
    val chatDetailState: LiveData<ChatDetailAdapter.LoadingState> = _chatDetailState

    private val _isOnline = MutableLiveData<Pair<Int, Boolean>>()
    val isOnline: LiveData<Pair<Int, Boolean>> = _isOnline

    private val _isTyping = MutableLiveData<Pair<Int, Boolean>>()
    val isTyping: LiveData<Pair<Int, Boolean>> = _isTyping

    private val _messageReceive = MutableLiveData<Pair<Int, ChatListItem>?>()
    val messageReceive: LiveData<Pair<Int, ChatListItem>?> = _messageReceive

    private val _messageSent = MutableLiveData<Pair<Int, MessageModel>?>()
    val messageSent: LiveData<Pair<Int, MessageModel>?> = _messageSent

    private val _messageSeen = MutableLiveData<Pair<Int, Int>?>()
    val messageSeen: LiveData<Pair<Int, Int>?> = _messageSeen

    private val _missedMessages = MutableLiveData<Int>()
    val missedMessages: LiveData<Int> = _missedMessages

    private val _topDate = MutableLiveData("")
    val topDate: LiveData<String> = _topDate

    private val _onSendingMessage = MutableLiveData<Pair<Int, MessageModel>>()
    val onSendingMessage: LiveData<Pair<Int, MessageModel>> = _onSendingMessage


    private val _totalUnSeenCount = MutableLiveData<Int>()
    val totalUnSeenCount: LiveData<Int> = _totalUnSeenCount

    private val _navigateToChatDetail = MutableLiveData<UserModel?>()
    val navigateToChatDetail: LiveData<UserModel?> = _navigateToChatDetail


    fun networkChange(hasNetwork: Boolean) {

        _hasNetwork.value = hasNetwork
        // Only a regained network with no live signal starts the socket; losing the network leaves
        // the connection as it is.
        if (hasNetwork)
            if (_hasSignal.value!!.not()) {
                startSocket()
            }
    }


    private fun startSocket() {

        if (userToken == null)
            return

        // Any earlier connection is stopped and dropped first, so two hubs never deliver the same
        // events; a failing stop is ignored.
        try {
            hubConnection?.stop()
        } catch (e: Exception) {

        }
        hubConnection = null
        hubConnection = HubConnectionBuilder.create(HUB_URL)
            .withAccessTokenProvider(Single.defer {
                Single.just(userToken)
            }).build()
        val logInToServer = hubConnection!!.start()

        // Registered before subscribing, so a close at any point after start drops the signal
        // flag.
        hubConnection!!.onClosed {
            _hasSignal.postValue(false)
        }

        logInToServer.subscribe(object : CompletableObserver {
            override fun onSubscribe(d: Disposable) {}
            // Order matters: the flag goes up first so the invokes it gates work, then the list
            // loads and handlers attach, and finally the queue head is resent, resuming a chain
            // that a disconnect broke.
            override fun onComplete() {
                _hasSignal.postValue(true)
                loadChatList()
                registerEvents()
                if (_pendingMessages.value!!.isNotEmpty())
                    hubConnection!!.invoke("direct", _pendingMessages.value!!.first())
            }

            // On failure the signal flag stays false, so the next networkChange(true) tries again.
            override fun onError(e: Throwable) {
            }

        })


    }


    private fun loadChatList() {
        viewModelScope.launch {
            // A failed fetch keeps the list as it was.
            val result = repository.getChatList()?.obj ?: return@launch
            // The fetched list replaces the old one entirely; an empty list is stored but triggers
            // no presence subscription.
            _chatList.value = result
            if (!result.isNullOrEmpty())
                connectToChatList()
        }
    }


    private fun connectToChatList() {

        val idList: ArrayList<String> = arrayListOf()
        _chatList.value!!.forEach {
            // Takes the other participant of each conversation: with fromId equal to userId "a"
            // and toId "b" it adds "b", otherwise the sender.
            idList.add(if (it.conversation.fromId == userId) it.conversation.toId!! else it.conversation.fromId!!)
        }
        try {
            hubConnection!!.invoke("ConnectToList", idList)

        } catch (e: Exception) {

        }
    }


    /**
     * Guards the chat list and the pending queue against concurrent edits from hub callbacks and
     * UI calls.
     */
    private val lock = Object()

    private fun registerEvents() {


        // The row index is looked up on Main, where the list is reordered, just before it is used.
        hubConnection!!.on("Typing", { typing, userId ->
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    synchronized(lock) {
                        val index = getPositionInList(userId)
                        if (index == -1)
                            return@withContext
                        _chatList.value!![index].isTyping = typing
                        _isTyping.value = Pair(index, typing)
                    }

                }
            }
        }, Boolean::class.java, String::class.java)

        // Updates only the flag on an existing row; presence events for users not in the list are
        // dropped.
        hubConnection!!.on("Online", { online, userId ->
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    val index = getPositionInList(userId)
                    if (index == -1)
                        return@withContext
                    _chatList.value!![index].isOnline = online
                    _isOnline.value = Pair(index, online)

                }
            }
        }, Boolean::class.java, String::class.java)

        hubConnection!!.on("ReceiveMessage", { messageModel: MessageModel ->
            messageModel.send = false
            // The row is looked up, changed and reported in one step on Main, where the list is
            // reordered, so a message right behind this one finds the rows as this one left them.
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    synchronized(lock) {
                        // Rows are matched by sender, because an incoming message's fromId is the
                        // other participant.
                        val index = getPositionInList(messageModel.fromId!!)

                        var unSeenNumber = -1
                        // An unknown sender gets a new top row, with an unseen count of 0, only
                        // while connected, and is subscribed to with "ConnectTo".
                        if (index == -1) {
                            if (_hasSignal.value!!) {
                                hubConnection!!.invoke("ConnectTo", messageModel.fromId!!)
                                _chatList.value!!.add(0, castToChatListItem(messageModel, -1))
                            }
                        } else {
                            // A known row keeps its count plus one: a row at index 3 with 2 unseen
                            // moves to index 0 with 3.
                            val list = _chatList.value!!
                            unSeenNumber = list[index].unseenNumber!!
                            list.removeAt(index)
                            list.add(0, castToChatListItem(messageModel, unSeenNumber))
                        }
                        // Observers get the row's old index, or -1 for a new conversation, so they
                        // can tell a move from an insert.
                        _messageReceive.value =
                            Pair(index, castToChatListItem(messageModel, unSeenNumber))
                    }
                }
            }
        }, MessageModel::class.java)

        hubConnection!!.on("Seen", { seenMessageId: Int ->
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    synchronized(lock) {
                        // Matches the conversation whose last message has this id; the pair is
                        // published even with -1 so an open detail screen can still mark the
                        // message.
                        val index = _chatList.value!!.indexOfFirst { it.conversation.id == seenMessageId }
                        if (index != -1)
                            _chatList.value!![index].conversation.seen = true

                        _messageSeen.value = Pair(index, seenMessageId)
                    }
                }
            }

        }, Int::class.java)
        // Runs on the hub's thread without switching to Main, hence postValue below.
        hubConnection!!.on("MessageSent", { messageModel: MessageModel ->
            synchronized(lock) {
                messageModel.send = true
                var index = -1
                index = getPositionInList(messageModel.toId!!)
                if (index != -1)
                    // The acknowledged message, now carrying server data, replaces the row's last
                    // message.
                    _chatList.value!![index].conversation = messageModel



                _messageSent.postValue(Pair(index, messageModel))


                // The server echoes the fakeId, which identifies the queue entry to drop.
                index = _pendingMessages.value!!.indexOfFirst { it.fakeId == messageModel.fakeId }
                if (index > -1)
                    _pendingMessages.value!!.removeAt(index)

                // Sends the next queued message, keeping at most one in flight.
                if (_pendingMessages.value!!.isNotEmpty())
                    hubConnection!!.invoke("direct", _pendingMessages.value!!.first())


            }
        }, MessageModel::class.java)

        // Publishes the server's total as received, which may be null.
        hubConnection!!.on("UnSeenNumber", { unSeenNumbers: Int? ->
            _totalUnSeenCount.postValue(unSeenNumbers)
        }, Int::class.java)


    }

    /**
     * The avatar and title fill a new row when this is the first message to the partner, since a
     * message being sent has no profile.
     */
    fun onSendingMessage(msg: String, avatar: String = "", title: String = "") {
        val message = MessageModel(
            fakeId = getFakeId(), message = msg, send = true,
            fromId = userId, toId = _otherUserId.value!!,
        )

        synchronized(lock) {
            val index = getPositionInList(_otherUserId.value!!)

            if (index == -1) {
                if (_hasSignal.value!!)
                    _chatList.value!!.add(0, castToChatListItem(message, -1, avatar, title))
            } else {
                // An existing row is only moved to the top; its last message is replaced once
                // "MessageSent" arrives.
                val chatListItem = _chatList.value!![index]
                _chatList.value!!.removeAt(index)
                _chatList.value!!.add(0, chatListItem)


            }

            _onSendingMessage.postValue(Pair(index, message))

            // Queued even while offline. It is sent at once only when it is the sole entry;
            // otherwise the acknowledgement chain or a reconnect sends it.
            _pendingMessages.value!!.add(message)
            if (_hasSignal.value!!) {
                if (_pendingMessages.value!!.size == 1)
                    hubConnection!!.invoke("direct", message)
            }
        }
    }


    fun setIsTyping(isTyping: Boolean) {
        if (_hasSignal.value!!)
            hubConnection!!.invoke("typing", _otherUserId.value!!, isTyping)
    }

    fun sendSeen(messageId: Int) {
        if (_hasSignal.value!!)
            hubConnection!!.invoke("seen", messageId)
    }

    fun onPause() {
        try {
            hubConnection?.stop()
        } catch (exp: NullPointerException) {

        }
    }

    fun onCloseChatDetail() {
        // Removes the partner id that setHeId stores.
        Paper.book().delete("chat_id")
    }

    private fun getFakeId(): Int {
        _fakeId.value = _fakeId.value!! + 1
        return _fakeId.value!!
    }

    fun getChatDetailList(skip: Int) {
        // Called from the adapter's binding: Main (not immediate) delivers even an answer that is
        // already there after the layout pass, when the adapter may be notified.
        viewModelScope.launch(Dispatchers.Main) {

            val result = repository.getChatDetail(_otherUserId.value!!, skip)?.obj
            var liveDataUpdate: ChatDetailAdapter.LoadingState? = null
            // The six branches cover an empty or filled list against a missing, empty or non-empty
            // page: an empty list with an empty page gives NO_MESSAGES, a filled list with a
            // failed call gives FAILED, and pages append.
            if (_chatDetailList.value!!.isEmpty() && result == null) {
                liveDataUpdate = ChatDetailAdapter.LoadingState.FAILED_FIRST
            } else if (_chatDetailList.value!!.isEmpty() && result != null && result.isEmpty()) {
                liveDataUpdate = ChatDetailAdapter.LoadingState.NO_MESSAGES
            } else if (_chatDetailList.value!!.isEmpty() && result != null && result.isNotEmpty()) {
                _chatDetailList.value = result
                liveDataUpdate = ChatDetailAdapter.LoadingState.LOADING
            } else if (_chatDetailList.value!!.isNotEmpty() && result == null) {
                liveDataUpdate = ChatDetailAdapter.LoadingState.FAILED
            } else if (_chatDetailList.value!!.isNotEmpty() && result != null && result.isEmpty()) {
                liveDataUpdate = ChatDetailAdapter.LoadingState.ENDED
            } else if (_chatDetailList.value!!.isNotEmpty() && result != null && result.isNotEmpty()) {
                _chatDetailList.value!!.addAll(result)
                liveDataUpdate = ChatDetailAdapter.LoadingState.LOADING
            }
            _chatDetailState.value = liveDataUpdate

            // Incoming messages that are still unseen are reported as seen.
            result?.forEach {
                if (!it.send && !it.seen)
                    sendSeen(it.id!!)
            }
            // Only the first page resets the fake id counter, to the id of the page's first
            // message.
            if (skip == 0)

                if (!result.isNullOrEmpty())
                    _fakeId.value = result.first().id!!
        }

    }

    fun loadMissedMessages() {

        // Skips the fetch unless a screen observes the count.
        if (missedMessages.hasActiveObservers().not())
            return
        viewModelScope.launch {
            val result = repository.getChatDetail(_otherUserId.value!!, 0)?.obj

            // Keeps incoming messages not already shown: fetched ids 50, 49 and 48 with 49
            // displayed insert 50 and 48 at the top, and missedMessages becomes 2.
            result?.removeAll { it.send }
            if (!result.isNullOrEmpty()) {
                _chatDetailList.value!!.forEach { message ->
                    result.removeAll { it.id == message.id }
                }
                if (result.isNotEmpty()) {
                    _chatDetailList.value!!.addAll(0, result)
                    _missedMessages.value = result.size
                    result.forEach {
                        sendSeen(it.id!!)
                    }
                    try {
                        // The counter moves 20 past the newest missed id.
                        _fakeId.value = result.first().id!! + 20
                    } catch (e: NoSuchElementException) {

                    }
                }
            }
        }

    }


    /**
     * Matches either side of the conversation's last message, so it returns the first row
     * involving the user, or -1 when none does.
     */
    private fun getPositionInList(userId: String): Int {

        var index = 0
        _chatList.value!!.forEach {
            if (it.conversation.fromId == userId || it.conversation.toId == userId)
                return index
            index += 1
        }
        return -1
    }

    fun deletePendingMessage(fakeId: Int) {

        synchronized(lock) {
            // Drops a queued message by its fake id; a message already sent over the hub may still
            // be acknowledged.
            val index = _pendingMessages.value!!.indexOfFirst { it.fakeId == fakeId }
            if (index > -1)
                _pendingMessages.value!!.removeAt(index)
        }
    }

    fun setDate(y: Int, m: Int, d: Int) {
        // m indexes monthNames directly, so it must lie within that table's bounds.
        _topDate.value = "$d ${monthNames[m]} $y"
    }


    private var hubConnection: HubConnection? = null

    fun setHeId(otherUserId: String) {
        Paper.book().write("chat_id", otherUserId)

        // One-shot events are cleared so observers of a new conversation do not replay the
        // previous one's.
        _onSendingMessage.value = null
        _messageSent.value = null
        _messageReceive.value = null
        _messageSeen.value = null
        _navigateToChatDetail.value = null
        _hasConnection.value = null
        _otherUserId.value = otherUserId

        // History starts over for the new partner; the LOADING_FIRST state lets the adapter
        // request the first page.
        _chatDetailList.value!!.clear()
        _chatDetailState.value = ChatDetailAdapter.LoadingState.LOADING_FIRST

        if (_hasSignal.value!!)

            // Presence for a partner not yet in the list is requested explicitly, since the list
            // subscription only covered known conversations.
            if (getPositionInList(otherUserId) == -1)
                hubConnection!!.invoke("ConnectTo", otherUserId)
    }

    fun isTargetUser(pos: Int): Boolean {
        // pos must be a valid row index; the row matches when either side of its last message is
        // the current partner.
        return (_chatList.value!![pos].conversation.fromId == _otherUserId.value || _chatList.value!![pos].conversation.toId == _otherUserId.value)
    }

    fun navigateToChat(id: String, name: String, avatar: String) {
        // Observed to open the detail screen; setHeId clears it afterwards.
        _navigateToChatDetail.value = UserModel(id, name, avatar)
    }

    /**
     * The unseen count is previous + 1, so -1 yields 0. An empty avatar or title is taken from
     * messageModel.profile, when the message has one (a message being sent has none).
     */
    private fun castToChatListItem(
        messageModel: MessageModel,
        previousUnseenNumber: Int,
        avatar: String = "",
        title: String = "",
    ): ChatListItem {

        // ifEmpty yields the profile's value, which is null when the message has no profile.
        val avatar_ = avatar.ifEmpty {
            messageModel.profile?.avatar
        }
        val title_ = title.ifEmpty {
            messageModel.profile?.title
        }
        return ChatListItem(
            avatar = avatar_,
            conversation = messageModel,
            title = title_,
            unseenNumber = previousUnseenNumber + 1
        )

    }


}
