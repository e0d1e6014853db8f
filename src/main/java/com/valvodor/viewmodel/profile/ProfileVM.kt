/*
 * Holds the profile screen's state: name, mobile and avatar are read from the repository at
 * construction, and three status streams cover name edits, avatar uploads and bug reports. Each
 * action posts "loading", runs a suspending repository call in viewModelScope, then posts "ok" or
 * a success text, a fixed message for a null result, or the server's message. Successful edits
 * save the new value through the repository and push it to the matching LiveData. clearNavTo
 * resets both edit statuses to null.
 */
package com.valvodor.viewmodel.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valvodor.data.MainRepository
import com.valvodor.data.model.EditProfileResponseModel
import com.valvodor.data.model.ReportModel

import kotlinx.coroutines.launch

import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfileVM(private val repository: MainRepository) : ViewModel() {

    /**
     * Each public property exposes its private mutable field read-only, so only this class writes
     * the values.
     */
    val userName: LiveData<String?> get() = _userName
    private val _userName: MutableLiveData<String?> = MutableLiveData()
    val userMobile: LiveData<String?> get() = _userMobile
    private val _userMobile = MutableLiveData<String?>()
    val userAvatar: LiveData<String?> get() = _userAvatar
    private val _userAvatar = MutableLiveData<String?>()
    val editNameResponse: LiveData<String?> get() = _editNameResponse
    private val _editNameResponse = MutableLiveData<String?>()
    val editAvatarResponse: LiveData<String?> get() = _editAvatarResponse
    private val _editAvatarResponse = MutableLiveData<String?>()
    val serverResponseForReport: LiveData<String?> get() = _serverResponseForReport
    private val _serverResponseForReport = MutableLiveData<String?>()

    /**
     * These values are read once here. Later the name and the avatar are pushed again after a
     * successful edit.
     */
    init {
        _userName.value = repository.getUserName()
        _userMobile.value = repository.getUserMobile()
        _userAvatar.value = repository.getUserAvatar()
    }

    fun editUserName(userName: String) {
        // An empty name returns at once without posting any status, so observers see no change.
        if (userName.isEmpty()) return
        val requestBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("title", userName)
            .build()
        // The value is set directly, which LiveData allows only on the main thread, before the
        // coroutine starts.
        _editNameResponse.value = "loading"
        viewModelScope.launch {
            repository.editProfile(requestBody)
                .also { editProfileResponseModel: EditProfileResponseModel? ->
                    when {
                        editProfileResponseModel == null -> {
                            // no connection to the server
                            _editNameResponse.value = "عدم ارتباط با سرور"
                        }
                        editProfileResponseModel.status -> {
                            // changed successfully
                            _editNameResponse.value = "ok"
                            // The name is saved before the LiveData is updated, so a ViewModel
                            // created later reads the new name in init.
                            repository.saveUserName(userName)
                            _userName.value = userName
                        }
                        else -> {
                            // server responded with error
                            _editNameResponse.value = editProfileResponseModel.message
                        }
                    }
                }
        }
    }

    fun editUserAvatar(avatar: RequestBody?) {
        // A null body is ignored without posting any status.
        if (avatar == null) return
        // The form sends the currently stored name under "title" together with the image as file
        // part "AvatarFile".
        val requestBody: RequestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("title", repository.getUserName()!!)
            .addPart(
                MultipartBody.Part.createFormData(
                    "AvatarFile",
                    "AvatarFile.jpg",
                    avatar
                )
            )
            .build()
        _editAvatarResponse.value = "loading"
        viewModelScope.launch {
            repository.editProfile(requestBody)
                .also { editProfileResponseModel: EditProfileResponseModel? ->
                    when {
                        editProfileResponseModel == null -> {
                            // no connection to the server
                            _editAvatarResponse.value = "عدم ارتباط با سرور"
                            // On a null result the avatar LiveData is reset to the stored value,
                            // discarding whatever observers were last shown.
                            _userAvatar.value = repository.getUserAvatar()
                        }
                        // Success needs both a true status and a non-null obj, which is saved as
                        // the new avatar; a true status with a null obj falls to the else branch
                        // and posts the server message.
                        editProfileResponseModel.status && editProfileResponseModel.obj != null -> {
                            // changed successfully
                            repository.saveUserAvatar(editProfileResponseModel.obj)
                            _userAvatar.value = editProfileResponseModel.obj
                            // "ok" comes after the avatar update, so status observers find the new
                            // avatar already set.
                            _editAvatarResponse.value = "ok"
                        }
                        else -> {
                            // server responded with error
                            _editAvatarResponse.value = editProfileResponseModel.message
                        }
                    }
                }
        }
    }

    fun report(description: String) {
        viewModelScope.launch {
            // Unlike the edit methods, "loading" is posted from inside the coroutine rather than
            // before launching it.
            _serverResponseForReport.value = "loading"
            repository.reportBug(description)
                .also { reportModel: ReportModel? ->
                    when {
                        // The report's three outcomes each map to a fixed message; the server's
                        // own text is never shown.
                        reportModel == null -> _serverResponseForReport.value =
                            "ارتباط با سرور برقرار نشد."
                        reportModel.success -> _serverResponseForReport.value =
                            "گزارش شما با موفقیت ثبت شد و در اسرع وقت پیگیری خواهد شد."
                        else -> _serverResponseForReport.value = "خطایی رخ داده است."
                    }
                }
        }
    }

    fun logout() {
        // Only the repository is told; the LiveData values here keep their current contents.
        repository.logout()
    }

    fun clearNavTo() {
        // The report status is not reset here.
        _editAvatarResponse.value = null
        _editNameResponse.value = null
    }

}
