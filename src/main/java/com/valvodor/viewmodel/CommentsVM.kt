/*
 * Backs a comment screen for either a project or a blog item, keeping its state in LiveData that
 * observers read. setParams must run first: it seeds the item id, the blog/project switch, the
 * first page and the reply target from navigation arguments, and the other methods read these with
 * !!. getMainComments and getChildComments page through comments via the repository. postComment,
 * reportComment and deleteComment send requests inside viewModelScope and publish status text.
 * _replyTo is shared: it carries both the reply target and post/delete status messages.
 */
package com.valvodor.viewmodel

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valvodor.BuildConfig
import com.valvodor.data.MainRepository
import com.valvodor.data.model.CommentChildModel
import com.valvodor.data.model.CommentsResponse
import com.valvodor.data.model.DeleteCommentModel
import com.valvodor.data.model.PostBlogCommentModel
import com.valvodor.data.model.PostProjectCommentModel
import com.valvodor.data.model.ReportRequestModel
import com.valvodor.fragment.CommentsFragmentArgs
import kotlinx.coroutines.launch

class CommentsVM constructor(private val repository: MainRepository) : ViewModel() {
    /**
     * Pairs the fetched response with the hasNewAddedComment value of the request that produced
     * it, so observers can tell a normal page from a reload after posting.
     */
    private val _comments = MutableLiveData<Pair<CommentsResponse?, Int>>()
    val comments: LiveData<Pair<CommentsResponse?, Int>> = _comments
    private val _mainCommentsPage = MutableLiveData<Int>()
    /**
     * First element is the comment id a new post replies to, or null when the pair only carries a
     * status text; second is the text to display.
     */
    private val _replyTo = MutableLiveData<Pair<Int?, String>?>()
    val replyTo: LiveData<Pair<Int?, String>?> = _replyTo
    private val _id = MutableLiveData<Int>()
    private val _isBlog = MutableLiveData<Boolean>()
    val isBlog: LiveData<Boolean> = _isBlog
    private val _childCommentModel = MutableLiveData<CommentChildModel>()
    private val _userAvatar = MutableLiveData<String>()
    val userAvatar: LiveData<String> get() = _userAvatar
    private val _showReportComment = MutableLiveData<Int>()
    val showReportComment: LiveData<Int> get() = _showReportComment

    /**
     * Only publishes the id to observers; no request is sent until reportComment runs.
     */
    fun showReportComment(id: Int) {
        _showReportComment.value = id
    }

    private val _deleteComment = MutableLiveData<Int>()

    /**
     * Only publishes the id; the server call happens in deleteComment.
     */
    fun showDeleteComment(id: Int) {
        _deleteComment.value = id
    }

    val deleteComment: LiveData<Int> get() = _deleteComment

    val childCommentModel: LiveData<CommentChildModel> get() = _childCommentModel

    fun setParams(args: CommentsFragmentArgs) {
        _isBlog.value = args.isBlog
        _id.value = args.id
        // -1 matches the "no new comment" value that getMainComments passes through, so the
        // preloaded page is treated as an ordinary page.
        _comments.value = Pair(args.firstCommentResponse, -1)
        if (args.replyTo != 0) {
            var name = ""
            // When replyTo is non-zero, firstCommentResponse must be non-null; the name stays
            // empty if no result has that id.
            for (i in args.firstCommentResponse?.results!!) {
                if (i.id?.equals(args.replyTo) == true) {
                    name = i.name.toString()
                    break
                }
            }
            _replyTo.value = Pair(args.replyTo, "ارسال پاسخ به : $name")
        } else {
            _replyTo.value = null
        }
        if (args.firstCommentResponse == null)
            // With a preloaded first page, the next forward page is 2; without one, paging starts
            // at 1.
            _mainCommentsPage.value = 1
        else
            _mainCommentsPage.value = 2

        if (repository.getUserAvatar() != null)
            _userAvatar.value = repository.getUserAvatar()
    }

    /*
     * When hasNewAddedComment is not -1, every page loaded so far is
     * fetched again from page 1 in a single request.
     */
    fun getMainComments(isNext: Boolean, isRetry: Boolean, take: Int, hasNewAddedComment: Int) {
        var mTake = take
        // This is read before the counter changes below, so paging asks the page from before the
        // update. It throws if setParams has not run.
        var mPage = _mainCommentsPage.value!!

        if (hasNewAddedComment != -1)
            // The caller's take is ignored here. For example, a counter of 3 becomes one request
            // for 30 items from page 1.
            mTake = mPage * 10
        else
            when {
                // Paging forward advances the counter; a fresh load that is not a retry asks page 1
                // and the next page is 2.
                isNext -> _mainCommentsPage.value = _mainCommentsPage.value!! + 1
                !isRetry -> { mPage = 1; _mainCommentsPage.value = 2 }
            }

        if (hasNewAddedComment != -1)
            mPage = 1

        // A null repository result or a null obj still emits a pair with a null response.
        viewModelScope.launch {
            _comments.value = Pair(
                    if (!_isBlog.value!!)
                    //project comments
                        repository.fetchProjectComments(_id.value!!, 0, mPage, mTake)?.obj
                    else
                    //blog comments
                        repository.fetchBlogComments(_id.value!!, 0, mPage, mTake)?.obj, hasNewAddedComment)

        }
    }

    fun getChildComments(take: Int, page: Int, parentId: Int, parentPosition: Int) {
        viewModelScope.launch {
            // parentId and parentPosition are passed back unchanged so the observer can attach the
            // replies to the right parent row.
            _childCommentModel.value = CommentChildModel(
                    if (!_isBlog.value!!) {
                        // project comments child
                        repository.fetchProjectComments(_id.value!!, parentId, page, take)?.obj
                    } else {
                        // Blog comments child
                        repository.fetchBlogComments(_id.value!!, parentId, page, take)?.obj
                    },
                    parentId,
                    parentPosition,
                    false
            )
        }
    }

    fun setReplyTo(id: Int, name: String) {
        // postComment reads the id stored here as the parent of the next post.
        _replyTo.value = Pair(id, "ارسال پاسخ به : $name")
    }

    fun clearReplyTo() {
        _replyTo.value = null
    }

    private val _replyToId = MutableLiveData<Int>()

    /**
     * Returns 0 until a post has been attempted.
     */
    val replyToId: Int
        get() = _replyToId.value ?: 0

    fun postComment(msg: String) {
        viewModelScope.launch {
            // The target is read before the status text below overwrites _replyTo; reversing the
            // order would post every comment with parent 0. A null target also maps to 0, which
            // posts a top-level comment.
            val replyToValue = (_replyTo.value?.first ?: 0)
            _replyTo.value = Pair(null, "در حال ارسال...")
            // Keeps the parent id available through replyToId after _replyTo has been reused for
            // status text.
            _replyToId.value = replyToValue

            val model = if (!_isBlog.value!!) {
                //Project Comments
                repository.postProjectComment(
                        PostProjectCommentModel(
                                comment = msg,
                                parent_id = replyToValue,
                                id = _id.value!!
                        )
                )
            } else {
                //Blog Comments
                repository.postBlogComment(
                        PostBlogCommentModel(
                                Message = msg,
                                ParentId = replyToValue,
                                BlogId = _id.value!!
                        )
                )
            }
            // A null result gets a fixed connection message, while a false status shows the
            // server's own message.
            if (model == null) {
                _replyTo.value = Pair(null, "ارتباط با سرور برقرار نشد.")
            } else {
                if (model.status)
                    _replyTo.value = Pair(null, "نظر شما با موفقیت ثبت شد.")
                else
                    _replyTo.value = Pair(null, model.message.toString())
            }
        }
    }

    //report comment
    private val _serverResponseForReport = MutableLiveData<String>()
    val serverResponseForReport: LiveData<String> get() = _serverResponseForReport

    fun reportComment(id: Int, description: String) {
        viewModelScope.launch {
            // Observers must treat the literal "loading" as the in-progress state, before one of
            // three final texts arrives.
            _serverResponseForReport.value = "loading"
            // Besides the comment id and description, the report carries the app version name, the
            // platform, the SDK level and the device name.
            val reportRequest = ReportRequestModel(id, description, BuildConfig.VERSION_NAME, "Android", Build.VERSION.SDK_INT.toString(), repository.getDeviceName())
            val reportResponse = repository.reportComment(reportRequestModel = reportRequest)
            if (reportResponse == null) {
                _serverResponseForReport.value = "ارتباط با سرور برقرار نشد."
            } else {
                if (reportResponse.status)
                    _serverResponseForReport.value = "گزارش شما با موفقیت ثبت شد و در اسرع وقت پیگیری خواهد شد."
                else
                    _serverResponseForReport.value = "خطایی رخ داده است."
            }
        }
    }

    //delete comment
    private val _serverResponseForDeleteComment = MutableLiveData<String>()
    val serverResponseForDeleteComment: LiveData<String> get() = _serverResponseForDeleteComment

    fun deleteComment(id: Int) {
        viewModelScope.launch {
            // Same "loading" convention as reportComment.
            _serverResponseForDeleteComment.value = "loading"
            val deleteCommentModel = DeleteCommentModel(id)
            val deleteCommentResponse = repository.deleteComment(deleteCommentModel = deleteCommentModel)
            if (deleteCommentResponse == null) {
                _serverResponseForDeleteComment.value = "ارتباط با سرور برقرار نشد."
            } else {
                if (deleteCommentResponse.status) {
                    _serverResponseForDeleteComment.value = "نظر شما با موفقیت حذف شد."
                    // On success the reply state is also reset to a status message with a null id,
                    // so the next post is top-level.
                    _replyTo.value = Pair(null, "نظر شما حذف گردید")
                }
                else
                    _serverResponseForDeleteComment.value = "خطایی رخ داده است."
            }
        }
    }
}
