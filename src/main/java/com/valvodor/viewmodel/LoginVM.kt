/*
 * Runs a phone-number login as a state machine held in loginState. setLoginState records the new
 * state and also runs that state's work, so the UI starts each request by passing LOGIN_LOADING,
 * VERIFY_LOADING or REGISTER_LOADING with the typed value. Each request runs in viewModelScope.
 * When it finishes, it moves on (LOGIN → VERIFY → REGISTER or DONE), or it returns to the waiting
 * state and sets a toast. The number the server accepts is kept for the verify call. Entering
 * VERIFY starts a two-minute countdown whose text goes to timerTxt, and onBackPressed steps the
 * states backwards.
 */
package com.valvodor.viewmodel

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.data.MainRepository
import com.valvodor.data.model.RequestLoginModel
import com.valvodor.data.model.RequestVerifyModel
import com.valvodor.data.model.StoreVersions
import com.valvodor.helper.AppConfig
import com.valvodor.helper.LoginStatus
import com.microsoft.appcenter.analytics.Analytics
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.RequestBody

class LoginVM(private val repository: MainRepository) : ViewModel() {
    /**
     * Holds the running countdown, or null when there is none. setTimer reuses it while it is
     * non-null, so re-entering VERIFY does not build a second timer.
     */
    private val _timer = MutableLiveData<CountDownTimer?>()
    val timer: LiveData<CountDownTimer?> = _timer

    private val _loginState = MutableLiveData<LoginStatus>()
    val loginState: LiveData<LoginStatus> = _loginState

    private val _toast = MutableLiveData<String?>()
    val toast: LiveData<String?> = _toast

    private val _hintText = MutableLiveData<String>()
    val hintText: LiveData<String> = _hintText

    private val _hintTextBt = MutableLiveData<String>()
    val hintTextBt: LiveData<String> = _hintTextBt

    private val _timerTxt = MutableLiveData<String?>()
    val timerTxt: LiveData<String?> = _timerTxt

    /**
     * Set only after a successful login response. Verify reads it with !!, so VERIFY_LOADING must
     * not be reached before a number has been accepted.
     */
    private var pendingMobileNumber: String? = null

    init {
        _loginState.value = LoginStatus.FIRST
    }

    /**
     * The meaning of field depends on state: the label for LOGIN, the mobile number for
     * LOGIN_LOADING, the code for VERIFY_LOADING and the name for REGISTER_LOADING. Other states
     * ignore it. The state is assigned first, so a failed validation below overwrites it through a
     * recursive call.
     */
    fun setLoginState(state: LoginStatus, field: String) {
        _loginState.value = state
        when (state) {
            LoginStatus.FIRST -> {}
            // The two hint texts swap depending on whether field equals this exact label, which
            // the failure paths and onBackPressed pass back in. Any other value gives the opposite
            // pair.
            LoginStatus.LOGIN -> if (field == "ثبت نام") {
                _hintText.value = "آیا قبلا ثبت نام کرده اید؟"
                _hintTextBt.value = "ورود"
            } else {
                _hintText.value = "آیا قبلا ثبت نام نکرده اید؟"
                _hintTextBt.value = "ثبت نام"
            }

            LoginStatus.LOGIN_LOADING -> {
                // Only the length is checked: a 10-character number sets the toast and resets to
                // LOGIN before any request is sent.
                if (field.length != 11) {
                    _toast.value = "لطفا شماره موبایل خود را کامل نمایید."
                    setLoginState(LoginStatus.LOGIN, "ثبت نام")
                    return
                }

                viewModelScope.launch {
                    val response = repository.login(RequestLoginModel(field))
                    // Back during the request has left LOGIN_LOADING: the answer is dropped.
                    if (_loginState.value != LoginStatus.LOGIN_LOADING) return@launch
                    if (response == null) {
                        _toast.value = "عدم ارتباط با سرور"
                        _loginState.value = LoginStatus.LOGIN
                        return@launch
                    }
                    if (response.status) {
                        Analytics.trackEvent("LOGIN_NUMBER_SENT")
                        // The number is stored only once the server accepts it, so verify always
                        // sends an accepted number.
                        pendingMobileNumber = field
                        // This goes through setLoginState rather than a direct assignment, so that
                        // VERIFY starts the countdown.
                        setLoginState(LoginStatus.VERIFY, "")
                    } else {
                        _loginState.value = LoginStatus.LOGIN
                        _toast.value = response.message.toString()
                    }
                }
            }

            LoginStatus.VERIFY -> {
                setTimer()
            }

            LoginStatus.VERIFY_LOADING -> {
                // Exactly six characters are required, which is the same length getOtp extracts
                // from an SMS.
                if (field.length != 6) {
                    _toast.value = "لطفا کد 6 رقمی را وارد نمایید."
                    setLoginState(LoginStatus.VERIFY, "")
                    return
                }

                viewModelScope.launch {
                    val response = repository.verify(
                        RequestVerifyModel(pendingMobileNumber!!, field)
                    )
                    if (_loginState.value != LoginStatus.VERIFY_LOADING) return@launch
                    if (response == null) {
                        _toast.value = "عدم ارتباط با سرور"
                        setLoginState(LoginStatus.VERIFY, "")
                        return@launch
                    }
                    // A success without obj is treated like a failure and shows the server
                    // message.
                    if (response.status && response.obj != null) {
                        Analytics.trackEvent("LOGIN_VERIFIED")
                        // User info and version flags are stored before the next state is chosen,
                        // so they are set for both REGISTER and DONE.
                        repository.saveUserInfo(response.obj)
                        checkVersion(response.obj.storeVersions)
                        // A missing name, or one shorter than two characters, leads to REGISTER.
                        // For example, "A" → REGISTER, while "Al" → DONE.
                        if (response.obj.fullName == null || response.obj.fullName.length < 2) {
                            _loginState.value = LoginStatus.REGISTER
                        } else {
                            _loginState.value = LoginStatus.DONE
                        }

                    } else {
                        _toast.value = response.message.toString()
                        setLoginState(LoginStatus.VERIFY, "")
                    }
                }
            }

            LoginStatus.REGISTER -> {}
            LoginStatus.REGISTER_LOADING -> {
                if (field.isEmpty()) {
                    _toast.value = "لطفا نام خود را وارد کنید."
                    setLoginState(LoginStatus.REGISTER, "")
                    return
                }

                // The name is sent as the multipart form field "title"; the body is built before
                // the coroutine starts.
                val requestBody: RequestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("title", field)
                    .build()

                viewModelScope.launch {
                    val response = repository.editProfile(requestBody)
                    if (response == null) {
                        _toast.value = "عدم ارتباط با سرور"
                        setLoginState(LoginStatus.REGISTER, "")
                        return@launch
                    }
                    if (response.status) {
                        // The name is saved locally only after the server accepts it.
                        repository.saveUserName(field)
                        _loginState.value = LoginStatus.DONE
                    } else {
                        _toast.value = response.message.toString()
                        setLoginState(LoginStatus.REGISTER, "")
                    }
                }
            }

            LoginStatus.DONE -> {
            }
        }
    }

    private fun checkVersion(storeVersions: StoreVersions) {
        // Both version values go through toInt and are compared with 203. For example, "204" → new
        // version available, while "203" → not.
        AppConfig.setNewVersionAvailable(storeVersions.google.version.toInt() > 203)
        // && binds tighter than ||, so the update is forced if google.force is set, or if
        // before.force is set and before.version is at least 203 (for example, 205).
        AppConfig.setForceUpdate(storeVersions.google.force
                || storeVersions.google.before.force && 203 <= storeVersions.google.before.version.toInt())
        AppConfig.setForceUpdateMessage(storeVersions.google.message)
    }

    /**
     * Returns true only in FIRST, where the caller handles back itself; every other state consumes
     * the press. LOGIN goes to FIRST, and both verify states and LOGIN_LOADING return to LOGIN
     * with the label, which also resets the hints. The register states and DONE stay where they
     * are.
     */
    fun onBackPressed(): Boolean {
        when (_loginState.value) {
            LoginStatus.FIRST -> {
                return true
            }

            LoginStatus.LOGIN -> {
                _loginState.value = LoginStatus.FIRST
                return false
            }

            LoginStatus.LOGIN_LOADING -> {
                setLoginState(LoginStatus.LOGIN, "ثبت نام")
                return false
            }

            LoginStatus.VERIFY -> {
                setLoginState(LoginStatus.LOGIN, "ثبت نام")
                return false
            }

            LoginStatus.VERIFY_LOADING -> {
                setLoginState(LoginStatus.LOGIN, "ثبت نام")
                return false
            }

            LoginStatus.REGISTER -> {
                return false
            }

            LoginStatus.REGISTER_LOADING -> {
                return false
            }

            LoginStatus.DONE -> {
                return false
            }

            null -> return false
        }
    }

    private fun setTimer() {
        if (_timer.value == null) {
            // Counts two minutes in steps of one second.
            _timer.value = object : CountDownTimer((2 * 60 * 1000).toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For example, 75,000 ms → 75 s → "0" + 1 + ":" + 15 = "01:15". The fixed
                    // leading "0" fits because the count never reaches ten minutes.
                    val s = (millisUntilFinished / 1000).toInt() % 60
                    _timerTxt.value =
                        "0" + (millisUntilFinished / 1000).toInt() / 60 + ":" + (if (s < 10) "0$s" else s)
                }

                // Clearing the field lets the next VERIFY build a new timer instead of reusing
                // this one.
                override fun onFinish() {
                    _timer.value!!.cancel()
                    _timer.value = null
                }
            }
        }
        // If a timer already exists, start is called again on that same instance.
        _timer.value!!.start()
    }

    override fun onCleared() {
        // Cancelling stops tick callbacks from writing timerTxt after the ViewModel is gone.
        _timer.value?.cancel()
    }


    /**
     * Returns the first run of six consecutive digits anywhere in the text, or an empty string if
     * there is none. A longer run gives its first six digits: "1234567" → "123456".
     */
    fun getOtp(sms: String): String {
        val otp = "[0-9]{6}"
        val pattern = Regex(otp)
        val matchResult = pattern.find(sms)
        return matchResult?.value ?: ""
    }
}
