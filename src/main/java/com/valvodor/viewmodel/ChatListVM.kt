/*
 * Holds the state for a chat list screen. It reads a token and a user id from the repository once,
 * at construction. It keeps a nullable hub connection and read-only LiveData streams for
 * connection status, the chat items, per-item online and typing flags keyed by an Int, received
 * messages and a navigation target.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valvodor.data.MainRepository
import com.valvodor.data.model.chat.ChatListItem
import com.valvodor.data.model.chat.MessageModel
import com.microsoft.signalr.HubConnection

class ChatListVM(private val repository: MainRepository) : ViewModel() {

    private var hubConnection: HubConnection? = null
    /**
     * The !! makes construction throw NullPointerException when no token is stored. The replace is
     * case-sensitive and removes every "bearer " occurrence, so a token starting "Bearer " stays
     * unchanged.
     */
    private val userToken = repository.getUserToken()!!.replace("bearer ", "")
    val userId = repository.getUserId()!!

    private val _isConnected = MutableLiveData<Boolean>()
    val isConnected: LiveData<Boolean> get() = _isConnected

    private val _list = MutableLiveData<ArrayList<ChatListItem?>>()
    val list: LiveData<ArrayList<ChatListItem?>> get() = _list

    private val _isOnline = MutableLiveData<Pair<Int, Boolean>>()
    val isOnline: LiveData<Pair<Int, Boolean>> get() = _isOnline

    private val _isTyping = MutableLiveData<Pair<Int, Boolean>>()
    val isTyping: LiveData<Pair<Int, Boolean>> get() = _isTyping

    private val _messageReceive = MutableLiveData<Pair<Int, MessageModel>>()
    val messageReceive: LiveData<Pair<Int, MessageModel>> get() = _messageReceive

    private val _navigateToChat = MutableLiveData<String>()
    val navigateToChat: LiveData<String> get() = _navigateToChat


}
