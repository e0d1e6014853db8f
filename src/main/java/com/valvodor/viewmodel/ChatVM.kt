/*
 * Holds the state for one conversation screen. It reads the caller's token and id from the
 * repository once. The peer id starts empty. LiveData streams cover connection and presence,
 * loaded and newly arrived messages, sending progress, the last seen id and a date string. Only
 * some streams get starting values in init; the others stay unset until written.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valvodor.data.MainRepository
import com.valvodor.data.model.chat.MessageModel

class ChatVM(private val repository: MainRepository) : ViewModel() {

    private val userToken = repository.getUserToken()!!.replace("bearer ", "")
    private val userId = repository.getUserId()!!
    /**
     * Stays an empty string until something assigns it, so code reading it must allow for the
     * empty case.
     */
    private var otherId: String = ""

    private val _isConnected = MutableLiveData<Boolean>()
    val isConnected: LiveData<Boolean> get() = _isConnected

    /**
     * Private with no public getter; init seeds it with -1.
     */
    private val _fakeId = MutableLiveData<Int>()

    private val _chatList = MutableLiveData<ArrayList<MessageModel>>()
    val chatList: LiveData<ArrayList<MessageModel>> get() = _chatList

    private val _newMessages = MutableLiveData<ArrayList<MessageModel>>()
    val newMessages: LiveData<ArrayList<MessageModel>> get() = _newMessages

    /**
     * Private list that init seeds as empty, so reading its value does not give null.
     */
    private val _pendingList = MutableLiveData<ArrayList<MessageModel>>()

    private val _isTyping = MutableLiveData<Boolean>()
    val isTyping: LiveData<Boolean> get() = _isTyping

    private val _isOnline = MutableLiveData<Boolean>()
    val isOnline: LiveData<Boolean> get() = _isOnline

    private val _messageReceive = MutableLiveData<MessageModel?>()
    val messageReceive: LiveData<MessageModel?> get() = _messageReceive

    private val _messageSent = MutableLiveData<MessageModel>()
    val messageSent: LiveData<MessageModel> get() = _messageSent

    private val _onSendingMessage = MutableLiveData<MessageModel?>()
    val onSendingMessage: LiveData<MessageModel?> get() = _onSendingMessage


    private val _seenId = MutableLiveData<Int>()
    val seenId: LiveData<Int> get() = _seenId

    private val _date = MutableLiveData<String>()
    val date: LiveData<String> get() = _date


    /**
     * LiveData observers are not called until a value is set, so these seeds give early observers
     * false, -1, an empty list and an empty date. Streams such as chatList and isTyping stay
     * silent until their first write.
     */
    init {
        _isConnected.value = false
        _isOnline.value = false
        _fakeId.value = -1
        _pendingList.value = arrayListOf()
        _date.value = ""
    }

}
