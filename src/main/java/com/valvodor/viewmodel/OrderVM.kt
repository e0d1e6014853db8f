/*
 * Collects a five-field order form, tracks whether every field is filled, and submits the order
 * through the repository. Both setters write into one shared list and post it again, so
 * isFormCompleted recomputes. requestOrder checks the mobile length, shows loading and sends the
 * order in a coroutine. It then posts either the repository's response or a connection error to
 * result. clearNavTo posts null to result.
 */
package com.valvodor.viewmodel

import android.text.Editable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.NewOrderRequestModel
import com.valvodor.data.model.StatusMessageModel
import kotlinx.coroutines.launch

class OrderVM(
    private val repository: MainRepository
) : ViewModel() {

    private val _completeList = MutableLiveData<ArrayList<String>>()

    private val _result = MutableLiveData<StatusMessageModel>()
    val result: LiveData<StatusMessageModel> = _result

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading


    val isFormCompleted = Transformations.map(_completeList) { list ->
        list.all { it.isNotEmpty() }
    }

    private val _userDetail = MutableLiveData<Pair<String, String>>()
    val userDetail: LiveData<Pair<String, String>> = _userDetail

    init {
        // Five empty entries make the form start incomplete and let the setters index 0 to 4.
        _completeList.value = arrayListOf("", "", "", "", "")
        _userDetail.value =
            Pair(repository.getUserMobile().toString(), repository.getUserName().toString())
    }

    fun setCompleteField(item: Int, text: Editable?) {
        val list = _completeList.value!!
        list[item] = (text ?: "").toString()
        _completeList.value = list
    }

    fun setCompleteField(item: Int, timePosition: Int) {
        val list = _completeList.value!!
        // Position 0 means nothing is chosen: it stores an empty string, which keeps the form
        // incomplete. Position 3 stores "3".
        list[item] = if (timePosition == 0) "" else timePosition.toString()
        _completeList.value = list
    }

    fun requestOrder(budje: Int?, projectId: String?) {
        val list = _completeList.value!!
        // Only the length of field 2 is checked. A 10-character entry posts an error and sends
        // nothing.
        if (list[2].length != 11) {
            _result.value = StatusMessageModel(false, "لطفا شماره موبایل خود را به درستی وارد کنید.")
            return
        }
        _loading.value = true
        viewModelScope.launch {
            // Field 4 is parsed with toInt, so it must hold digits, as the timePosition setter
            // writes.
            val result = repository.newOrder(
                NewOrderRequestModel(
                    projectId, list[1], list[0], list[2], list[3],
                    list[4].toInt(), budje
                )
            )
            if (result == null) {
                _result.value = StatusMessageModel(false, "عدم ارتباط با سرور")
            } else {
                _result.value = result
            }
            // Loading is cleared on both outcomes.
            _loading.value = false
        }
    }

    fun clearNavTo() {
        _result.value = null
    }

}
