/*
 * Holds the main screen's state: the selected tab, a separate tab to show, the user's avatar and
 * name, and a first-load flag. On creation it sets both tab states to HOME and loads the avatar
 * from the repository. If AppConfig says the FCM token needs resending, it also sends the token in
 * the background. Choosing a tab through setNavigateState logs an analytics event.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.RequestFcmModel
import com.valvodor.helper.AppConfig
import com.microsoft.appcenter.analytics.Analytics
import kotlinx.coroutines.launch

class MainVM(private val repository: MainRepository) : BaseChatVM(repository) {

    private val _navigateState = MutableLiveData<NavigateState>()
    val navigateState: LiveData<NavigateState> = _navigateState

    /**
     * Changed only through setNavigationToShow, which ignores null, and logs no analytics event.
     */
    private val _navigateStateToShow = MutableLiveData<NavigateState>()
    val navigateStateToShow: LiveData<NavigateState> = _navigateStateToShow

    private val _userAvatar = MutableLiveData<String>()
    val userAvatar: LiveData<String> = _userAvatar
    /**
     * Read once at construction and never updated here.
     */
    val userName: LiveData<String> = MutableLiveData<String>(repository.getUserName())

    val isFirstLoad = MutableLiveData(true)

    init {
        _navigateState.value = NavigateState.HOME
        _navigateStateToShow.value = NavigateState.HOME
        checkAvatar()
        if (AppConfig.isNeedResendToken()) {
            postFcm()
        }
    }

    fun checkAvatar() {
        // A null avatar leaves userAvatar as it was, so it stays unset until a non-null avatar
        // exists.
        repository.getUserAvatar()?.let {
            _userAvatar.value = it
        }
    }

    fun setNavigateState(state: NavigateState) {
        Analytics.trackEvent("MAIN_TAB_${state.name}")
        _navigateState.value = state
    }

    fun setNavigationToShow(state: NavigateState?) {
        state?.let {
            _navigateStateToShow.value = state
        }
    }

    private fun postFcm() {
        viewModelScope.launch {
            val fcmToken = AppConfig.getFcmToken()
            // With no token the resend flag stays set, so the next MainVM tries again.
            if (fcmToken.isEmpty()) return@launch
            val result = repository.postFcm(RequestFcmModel(fcmToken))
            result?.let {
                // A null result or a false status also keeps the flag set.
                if (it.status) AppConfig.setNeedResendToken(false)
            }
        }
    }
}
