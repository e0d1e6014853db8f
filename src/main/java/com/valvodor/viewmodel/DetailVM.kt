/*
 * Holds the state of a project detail screen and exposes it as read-only LiveData backed by
 * private mutable holders. getProjectDetail stores the project id that the comment paging, comment
 * posting and their repository calls later read with a non-null assertion, so it must run before
 * them. Each network action runs in viewModelScope, writes a transient status value first where
 * one exists, and then maps a null, failed or successful repository result to a fixed message for
 * the view to observe.
 */
package com.valvodor.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.BuildConfig
import com.valvodor.data.MainRepository
import com.valvodor.data.model.CallModel
import com.valvodor.data.model.CommentsResponse
import com.valvodor.data.model.DeleteCommentModel
import com.valvodor.data.model.LikeRequestModel
import com.valvodor.data.model.PostProjectCommentModel
import com.valvodor.data.model.Profile
import com.valvodor.data.model.Project
import com.valvodor.data.model.ReportRequestModel
import kotlinx.coroutines.launch

class DetailVM(private val repository: MainRepository) : ViewModel() {

    /**
     * Set only by getProjectDetail; getComments and postComment assert it is non-null, so calling
     * them earlier throws.
     */
    private val _projectId = MutableLiveData<Int>()

    // detail of the loaded project
    private val _project = MutableLiveData<Project>()
    val project: LiveData<Project> get() = _project

    // loaded comments and whether a new comment was just added
    private val _comments = MutableLiveData<Pair<CommentsResponse?, Boolean>>()
    val comments: LiveData<Pair<CommentsResponse?, Boolean>> get() = _comments

    // reply target id and label; null when cleared
    private val _replyTo = MutableLiveData<Pair<Int, String>?>()
    val replyTo: LiveData<Pair<Int, String>?> get() = _replyTo

    // this value just call internally when we call new page of comments
    private val _commentsPage = MutableLiveData<Int>()

    // status message of sending a comment
    private val _serverResponseForComment = MutableLiveData<String?>()
    val serverResponseForComment: LiveData<String?> get() = _serverResponseForComment

    /**
     * Reports use this; "loading" is written before the request and replaced by one of three
     * outcome messages.
     */
    private val _serverResponseForReport = MutableLiveData<String?>()
    val serverResponseForReport: LiveData<String?> get() = _serverResponseForReport

    // avatar of the current user, taken from the repository
    private val _userAvatar = MutableLiveData<String?>()
    val userAvatar: LiveData<String?> get() = _userAvatar

    // address info fetched from the repository
    private val _addresses = MutableLiveData<CallModel?>()
    val addresses: LiveData<CallModel?> get() = _addresses

    /**
     * One-shot id of the comment the view should offer to report; showReportComment sets it.
     */
    private val _showReportComment = MutableLiveData<Int?>()
    val showReportComment: LiveData<Int?> get() = _showReportComment

    /**
     * Filled together with the project from the same response, so it is null when the fetch
     * returns nothing.
     */
    private val _profile = MutableLiveData<Profile?>()
    val profile: LiveData<Profile?> get() = _profile

    /**
     * Id of the comment the view should offer to delete, set by showDeleteComment.
     */
    private val _deleteComment = MutableLiveData<Int?>()
    val deleteComment: LiveData<Int?> get() = _deleteComment

    private val _serverResponseForDeleteComment = MutableLiveData<String?>()
    val serverResponseForDeleteComment: LiveData<String?> get() = _serverResponseForDeleteComment

    /**
     * Set either when the comments fetch reports status false, with the server message, or by
     * setCommentsOffMsg with a fixed text.
     */
    private val _commentsOffMsg = MutableLiveData<String?>()
    val commentsOffMsg: LiveData<String?> get() = _commentsOffMsg

    fun showReportComment(id: Int) {
        _showReportComment.value = id
    }

    fun showDeleteComment(id: Int) {
        _deleteComment.value = id
    }

    // loads the project detail and its profile
    fun getProjectDetail(id: Int) {
        _projectId.value = id

        // The fetch is asynchronous, so the avatar below is published before the project arrives;
        // a null result clears both project and profile.
        viewModelScope.launch {
            repository.fetchProject(id)?.obj.also {
                _project.value = it
                _profile.value = it?.profile
            }
        }

        // Skips the write when no avatar is stored, leaving any earlier value in place.
        if (repository.getUserAvatar() != null) {
            _userAvatar.value = repository.getUserAvatar()
        }
    }

    fun getComments(
        isNext: Boolean,
        isRetry: Boolean,
        take: Int = 10,
        parentId: Int = 0,
        hasNewAddedComment: Boolean
    ) {
        // Paging rules: a fresh load resets to page 1, isNext advances (1 to 2), and a retry with
        // isNext false keeps the current page; isNext before any fresh load throws, since the page
        // is still null.
        if (isNext) {
            _commentsPage.value = _commentsPage.value!!.plus(1)
        } else if (!isRetry) {
            _commentsPage.value = 1
        }

        viewModelScope.launch {
            repository.fetchProjectComments(
                _projectId.value!!,
                parentId,
                _commentsPage.value!!,
                take
            ).also {
                // A null response is not status false, so it falls through and publishes
                // Pair(null, hasNewAddedComment).
                if (it?.status == false) {
                    _commentsOffMsg.value = it.message.toString()
                } else {
                    _comments.value = Pair(it?.obj, hasNewAddedComment)
                }
            }
        }
    }

    fun setReplyTo(id: Int, name: String) {
        // The label is the id paired with a fixed prefix followed by the name; getReplyTargetId
        // reads the id back.
        _replyTo.value = Pair(id, "ارسال پاسخ به : $name")
    }

    fun clearReplyTo() {
        _replyTo.value = null
    }

    fun clearServerMsg() {
        _serverResponseForComment.value = null
    }

    fun postComment(msg: String) {
        viewModelScope.launch {
            // This interim text is published before the request, so observers see it, and then
            // exactly one outcome replaces it.
            _serverResponseForComment.value = "در حال ارسال..."

            repository.postProjectComment(PostProjectCommentModel(msg, 0, _projectId.value!!))
                .also {
                    if (it == null) {
                        _serverResponseForComment.value = "ارتباط با سرور برقرار نشد."
                    } else if (it.status) {
                        _serverResponseForComment.value = "نظر شما با موفقیت ثبت شد."
                    } else {
                        _serverResponseForComment.value = it.message
                    }
                }
        }
    }

    // current comments response, if loaded
    fun commentsResponse(): CommentsResponse? {
        // Reads the last published page of comments from the pair, ignoring the new-comment flag.
        return _comments.value?.first
    }

    fun getReplyTargetId(): Int? {
        return _replyTo.value?.first
    }

    fun reportImageOrComment(id: Int, description: String, isComment: Boolean) {
        viewModelScope.launch {
            _serverResponseForReport.value = "loading"

            // Carries app version, platform, SDK level and device name alongside the report; the
            // same model serves both report kinds.
            val reportRequestModel = ReportRequestModel(
                id,
                description,
                BuildConfig.VERSION_NAME,
                "Android",
                Build.VERSION.SDK_INT.toString(),
                repository.getDeviceName()
            )

            // The if-expression picks the endpoint, and .also handles either result the same way.
            if (isComment) {
                repository.reportComment(reportRequestModel)
            } else {
                repository.reportImage(reportRequestModel)
            }.also {
                if (it == null) {
                    _serverResponseForReport.value = "ارتباط با سرور برقرار نشد."
                } else if (it.status) {
                    _serverResponseForReport.value =
                        "گزارش شما با موفقیت ثبت شد و در اسرع وقت پیگیری خواهد شد."
                } else {
                    _serverResponseForReport.value = "خطایی رخ داده است."
                }
            }
        }
    }

    fun deleteComment(id: Int) {
        viewModelScope.launch {
            _serverResponseForDeleteComment.value = "loading"

            repository.deleteComment(DeleteCommentModel(id)).also {
                if (it == null) {
                    _serverResponseForDeleteComment.value = "ارتباط با سرور برقرار نشد."
                } else if (it.status) {
                    _serverResponseForDeleteComment.value = "نظر شما با موفقیت حذف شد."
                    // A successful delete also writes the comment status, so views watching only
                    // comment messages learn of it too.
                    _serverResponseForComment.value = "نظر شما حذف گردید."
                } else {
                    _serverResponseForDeleteComment.value = "خطایی رخ داده است."
                }
            }
        }
    }

    fun bookmark(projectId: Int, imageId: Int) {
        // Fire-and-forget: the results of bookmark and like are not stored or published.
        viewModelScope.launch { repository.bookmark(projectId, imageId) }
    }

    fun like(id: Int) {
        viewModelScope.launch { repository.like(LikeRequestModel(id)) }
    }

    fun getAddresses(id: Int) {
        // Publishes the repository result as is, including null.
        viewModelScope.launch { _addresses.value = repository.getAddressInfo(id) }
    }

    fun setCommentsOffMsg() {
        _commentsOffMsg.value = "بخش نظرات موقتا غیرفعال می باشد."
    }
}
