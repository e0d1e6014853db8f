/*
 * Backs a blog detail screen: it loads the post, related posts and comments through the
 * repository, and it posts, reports, deletes and likes. Results and one-shot UI events go out
 * through LiveData pairs, where a private mutable field feeds a public read-only view. setArgs
 * must run first, because every loader and postComment read the lateinit args. onPause resets the
 * navigation and dialog events, so they do not fire again when observers re-subscribe.
 */
package com.valvodor.viewmodel.blog

import android.os.Build

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.valvodor.BuildConfig
import com.valvodor.adapter.blog.BlogDetailAdapter
import com.valvodor.data.MainRepository
import com.valvodor.data.model.CommentsResponse
import com.valvodor.data.model.DeleteCommentModel
import com.valvodor.data.model.LikeBlogRequestModel
import com.valvodor.data.model.PostBlogCommentModel
import com.valvodor.data.model.ReportRequestModel
import com.valvodor.data.model.StatusMessageModel
import com.valvodor.data.model.blog.BlogDetailResponse
import com.valvodor.data.model.blog.BlogItemModel
import com.valvodor.fragment.blog.BlogDetailFragmentArgs
import com.valvodor.helper.AppConfig

import kotlinx.coroutines.launch

/**
 * All network work goes through the repository. Every coroutine runs in viewModelScope, so it is
 * cancelled when the view model is cleared.
 */
class BlogDetailVM(private val repository: MainRepository):ViewModel() {
    /**
     * Any method that reads args before setArgs throws UninitializedPropertyAccessException.
     */
    private lateinit var args: BlogDetailFragmentArgs

    private val _list = MutableLiveData<BlogDetailResponse>()
    val list:LiveData<BlogDetailResponse> = _list

    /**
     * Null means nothing has loaded yet, and it also stays null after a failed load. Observers
     * should read relatedLoadingState to tell these cases apart.
     */
    private val _relatedList = MutableLiveData<ArrayList<BlogItemModel>?>(null)
    val relatedList:LiveData<ArrayList<BlogItemModel>?> = _relatedList

    private val _comments = MutableLiveData<CommentsResponse?>()
    val comments:LiveData<CommentsResponse?> = _comments

    private val _relatedLoadingState = MutableLiveData<BlogDetailAdapter.LoadingState>()
    val relatedLoadingState:LiveData<BlogDetailAdapter.LoadingState> = _relatedLoadingState

    /**
     * The first value is the target comment id, which postComment sends as the parent. The second
     * is the prompt text shown to the user.
     */
    private val _replyTo = MutableLiveData<Pair<Int,String>?>()
    val replyTo:LiveData<Pair<Int,String>?> = _replyTo

    /**
     * The "first" value marks that nothing has been sent yet. It becomes "sending" while a post is
     * in flight and null after clearServerMsg.
     */
    private val _serverResponseForComment = MutableLiveData<StatusMessageModel?>(StatusMessageModel(false,"first"))
    val serverResponseForComment:LiveData<StatusMessageModel?> = _serverResponseForComment

    private val _serverResponseForDeleteComment = MutableLiveData<String?>()
    val serverResponseForDeleteComment:LiveData<String?> = _serverResponseForDeleteComment

    private val _navToComments = MutableLiveData(false)
    val navToComments :LiveData<Boolean> = _navToComments

    private val _showKeyboard = MutableLiveData<Boolean?>(null)
    val showKeyboard:LiveData<Boolean?> = _showKeyboard

    /**
     * The Boolean and the comment id come from setShowDialog, and null means no dialog is shown.
     */
    private val _showDialog = MutableLiveData<Pair<Boolean,Int>?>(null)
    val showDialog:LiveData<Pair<Boolean,Int>?> = _showDialog

    private val _serverResponseForReport = MutableLiveData<String>()
    val serverResponseForReport:LiveData<String> = _serverResponseForReport

    private val _navToBlogDetail = MutableLiveData<Pair<Int,String>?>()
    val navToBlogDetail:LiveData<Pair<Int,String>?> = _navToBlogDetail

    /**
     * Holds the project id, then the position and image.
     */
    private val _navToDetail = MutableLiveData<Pair<Int,Pair<Int,String>>?>()
    val navToDetail:LiveData<Pair<Int,Pair<Int,String>>?> = _navToDetail

    private val _navToOrder = MutableLiveData<Pair<Int,String>?>()
    val navToOrder:LiveData<Pair<Int,String>?> = _navToOrder

    fun navToProject(projectId: Int, position: Int, image: String){
        _navToDetail.value = Pair(projectId, Pair(position, image))
    }

    fun navToOrder(id: Int,title:String){
        _navToOrder.value = Pair(id,title)
    }

    fun setShowKeyboard(show:Boolean?){
        _showKeyboard.value = show
    }

    /**
     * A null isDelete clears the dialog, and the id is ignored in that case.
     */
    fun setShowDialog(isDelete:Boolean?,id:Int){
        if (isDelete==null){
            _showDialog.value = null
        }else{
            _showDialog.value = Pair(isDelete,id)
        }
    }

    fun navToBlogDetail(id:Int,title:String){
        _navToBlogDetail.value = Pair(id,title)
    }

    fun setNavToComments(){
        _navToComments.value = true
    }

    fun getReplyTargetId():Int?{
        return _replyTo.value?.first
    }

    /**
     * Storing the args also starts the detail load at once. The related list and the comments must
     * be requested separately.
     */
    fun setArgs(args: BlogDetailFragmentArgs){
        this.args = args
        getDetail()
    }

    fun getDetail(){
        // The request is cancelled with the view model; postValue delivers the result on the main
        // thread.
        viewModelScope.launch {
            val res = repository.getBlogDetail(args.id)
            _list.postValue(res)
        }
    }

    /**
     * The query uses args.title, not the id. A null response, obj or results all give FAILED, an
     * empty list gives NO_RESULT, and anything else gives ENDED.
     */
    fun getRelatedList(){
        viewModelScope.launch {
            val res = repository.getBlogRelatedList(args.title)
            val result = res?.obj?.results
            // Setting value directly is allowed here because viewModelScope runs on the main
            // thread.
            _relatedList.value = result
            _relatedLoadingState.value = if (result==null){
                BlogDetailAdapter.LoadingState.FAILED
            }else{
               if (result.isEmpty()){
                   BlogDetailAdapter.LoadingState.NO_RESULT
               }else{
                   BlogDetailAdapter.LoadingState.ENDED
               }
            }
        }
    }

    /**
     * Only fixed arguments are sent, so each call replaces the comments with the same first page.
     * A failed fetch sets comments to null.
     */
    fun getCommentsList(hasNewAddedComment:Boolean){
        viewModelScope.launch {
            val res = repository.fetchBlogComments(args.id,0,1,20)
            val list = res?.obj
            if (hasNewAddedComment){
                list?.results?.let {
                    if (it.isNotEmpty()){
                        // Only the first result is flagged. When true is passed after posting, the
                        // first result is taken to be the new comment.
                        it[0].hasAnimation = true
                    }
                }
            }
            _comments.value = list
        }
    }

    fun setReplyTo(id:Int,name:String){
        // The name is appended to a fixed label to build the prompt text.
        _replyTo.value = Pair(id,"ارسال پاسخ به : $name")
    }

    fun clearReplyTo() {
        _replyTo.value = null
    }

    fun clearServerMsg(){
        _serverResponseForComment.value = null
    }

    fun postComment(msg:String){
        viewModelScope.launch {
            // This is set before the request, so the UI can show progress and block double sends.
            _serverResponseForComment.value = StatusMessageModel(status = false,"sending")
            // 0 posts a top-level comment; a reply goes to the comment picked with setReplyTo.
            val request = PostBlogCommentModel(msg,getReplyTargetId() ?: 0, args.id)
            val res = repository.postBlogComment(request)
            _serverResponseForComment.value = res
            // The comments are reloaded only on success, with the new-comment animation turned on,
            // and the reply target is used up.
            if (res?.status==true){
                clearReplyTo()
                getCommentsList(true)
            }
        }
    }

    fun reportComment(id:Int,description:String){
        viewModelScope.launch {
            _serverResponseForReport.value = "loading"
            // The report carries the app version name, the fixed platform "Android", the SDK level
            // as a string, and the device name from the repository.
            val request = ReportRequestModel(id,description,BuildConfig.VERSION_NAME,"Android","${Build.VERSION.SDK_INT}",repository.getDeviceName())
            val res = repository.reportComment(request)
            // There are three outcomes: a null response gives a connection message, status false
            // gives a generic error, and success gives a confirmation.
            if (res==null){
                _serverResponseForReport.value = "ارتباط با سرور برقرار نشد."
            }else{
                if (res.status){
                    _serverResponseForReport.value = "گزارش شما با موفقیت ثبت شد و در اسرع وقت پیگیری خواهد شد."
                }else{
                    _serverResponseForReport.value = "خطایی رخ داده است."
                }
            }
        }
    }

    fun deleteComment(id:Int){
        viewModelScope.launch {
            // "loading" is a marker observers compare against. The comment list is not reloaded
            // here after a delete.
            _serverResponseForDeleteComment.value = "loading"
            val data = DeleteCommentModel(id)
            val res = repository.deleteComment(data)
            _serverResponseForDeleteComment.value = if (res==null){
                "ارتباط با سرور برقرار نشد."
            }else{
                if (res.status){
                    "نظر شما با موفقیت حذف شد."
                }else{
                    "خطایی رخ داده است."
                }
            }
        }
    }

    fun like(id:Int){
        viewModelScope.launch {
            // The like response is ignored, so the UI gets no success or failure signal.
            repository.likeBlog(LikeBlogRequestModel(id))
        }
    }

    /**
     * This is read once from AppConfig when the view model is created. Neither setter below writes
     * it back.
     */
    private var fontSize = AppConfig.getTextSize()
    fun getFontSize():Float{
        return fontSize
    }
    fun setFontSize(fontSize:Float){
        this.fontSize = fontSize
    }
    fun fontSizeChange(newSize:Float){
        fontSize = newSize
    }

    /**
     * LiveData re-delivers its latest value to new observers, so these events are cleared to stop
     * navigation or dialogs from repeating. showKeyboard and the server responses are kept.
     */
    fun onPause(){
        _navToComments.value = false
        _navToBlogDetail.value = null
        _navToDetail.value = null
        _navToOrder.value = null
        _replyTo.value = null
        _showDialog.value = null
    }
}
