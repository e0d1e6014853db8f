/*
 * Keeps the main screen's selected tab and the user's avatar. On creation, it resends the stored
 * push token when AppConfig marks it as pending. Both navigation values start at HOME, but
 * setNavigateState updates only navigateState, after logging an event named after the tab. The
 * avatar is copied from the repository only when one exists.
 */
package com.valvodor.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.RequestFcmModel
import com.valvodor.helper.AppConfig
import com.microsoft.appcenter.analytics.Analytics
import kotlinx.coroutines.launch

class MainTestVM(private val repository: MainRepository) : ViewModel() {

    private val _navigateState = MutableLiveData<NavigateState>()
    val navigateState: LiveData<NavigateState> = _navigateState

    private val _navigateStateToShow = MutableLiveData<NavigateState>()
    val navigateStateToShow: LiveData<NavigateState> = _navigateStateToShow

    private val _userAvatar = MutableLiveData<String?>()
    val userAvatar: LiveData<String?> = _userAvatar

    /**
     * Handed out mutable through isFirstLoad(), so callers can clear the flag themselves.
     */
    private val isFirstLoad = MutableLiveData(true)

    init {
        if ( AppConfig.isNeedResendToken()) {
            postFcm()
        }

        _navigateState.value = NavigateState.HOME
        _navigateStateToShow.value = NavigateState.HOME
        checkAvatar()
    }

    fun isFirstLoad(): MutableLiveData<Boolean> = isFirstLoad



    fun checkAvatar() {
        // When there is no avatar, userAvatar keeps its previous value.
        if (repository.getUserAvatar() != null) {
            _userAvatar.value = repository.getUserAvatar()
        }
    }

    fun setNavigateState(state: NavigateState) {
        // For example, HOME gives the event "MAIN_TAB_HOME".
        Analytics.trackEvent("MAIN_TAB_${state.name}")
        _navigateState.value = state
    }

    fun setNavigationToShow(state: NavigateState) {
    }

    /**
     * An empty token skips the request, and the pending flag is cleared only on a successful
     * response, so any failure leaves the token to be resent on a later creation.
     */
    private fun postFcm() {
        viewModelScope.launch {
            val mFcmToken = AppConfig.getFcmToken()
            if (mFcmToken.isEmpty()) return@launch

            val response = repository.postFcm(RequestFcmModel(mFcmToken))

            if (response != null && response.status) {
                AppConfig.setNeedResendToken(false)
            }
        }
    }
}
