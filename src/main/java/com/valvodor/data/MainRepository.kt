/*
 * Puts the ApiService calls and the on-device Paper store behind one class the rest of the app
 * uses. Each suspend method reads the saved user token when the endpoint needs one, awaits the
 * Deferred, and turns any exception into a null result. Callers therefore see null alike for
 * network errors, HTTP errors and a missing token. The user's token, id, name, mobile and avatar,
 * plus the project filters and blog categories, are kept in Paper under short keys. saveUserInfo
 * must have stored a token before any token-requiring call can succeed, and logout removes it
 * again.
 */
package com.valvodor.data

import android.os.Build
import com.valvodor.data.model.AcceptPeymankarRequest
import com.valvodor.data.model.AddBookmark
import com.valvodor.data.model.AddBookmarkRequest
import com.valvodor.data.model.BookmarkListResult
import com.valvodor.data.model.CallModel
import com.valvodor.data.model.CancelOrderRequestModel
import com.valvodor.data.model.CommentsResponseModel
import com.valvodor.data.model.DeleteCommentModel
import com.valvodor.data.model.EditProfileResponseModel
import com.valvodor.data.model.Filters
import com.valvodor.data.model.FiltersModel
import com.valvodor.data.model.LikeBlogRequestModel
import com.valvodor.data.model.LikeRequestModel
import com.valvodor.data.model.NewOrderRequestModel
import com.valvodor.data.model.OrderArchiveResponseModel
import com.valvodor.data.model.OrderLiveModel
import com.valvodor.data.model.PostBlogCommentModel
import com.valvodor.data.model.PostProjectCommentModel
import com.valvodor.data.model.ProjectDetailResponse
import com.valvodor.data.model.ProjectListModel
import com.valvodor.data.model.ReportModel
import com.valvodor.data.model.ReportRequestModel
import com.valvodor.data.model.RequestFcmModel
import com.valvodor.data.model.RequestLoginModel
import com.valvodor.data.model.RequestVerifyModel
import com.valvodor.data.model.ResponseVerifyModel
import com.valvodor.data.model.StatusMessageModel
import com.valvodor.data.model.TrendsModel
import com.valvodor.data.model.UserInfo
import com.valvodor.data.model.blog.BlogCatItem
import com.valvodor.data.model.blog.BlogCatsResponse
import com.valvodor.data.model.blog.BlogDetailResponse
import com.valvodor.data.model.blog.BlogListResponse
import com.valvodor.data.model.chat.ChatDetailModel
import com.valvodor.data.model.chat.ChatListModel
import com.google.firebase.iid.FirebaseInstanceId
import io.paperdb.Paper
import okhttp3.RequestBody
import java.util.ArrayList
import java.util.Locale

/**
 * Paper keys: renaming one leaves values saved earlier under the old key unread.
 */
private const val USER_AVATAR = "u_a"
private const val USER_MOBILE = "u_m"
private const val USER_NAME = "u_n"
private const val USER_TOKEN = "u_t"
private const val FILTERS = "f"
private const val BLOG_FILTERS = "bf"
private const val USER_ID = "u_i"

class MainRepository(private val client: ApiService) {

    suspend fun login(requestLogin: RequestLoginModel?): StatusMessageModel? {
        return try {
            client.loginAsync(requestLogin).await()

        } catch (e: Exception) {
            null
        }
    }

    suspend fun verify(requestVerify: RequestVerifyModel?): ResponseVerifyModel? {
        return try {
            client.verifyAsync(requestVerify).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun postFcm(requestFcmModel: RequestFcmModel?): StatusMessageModel? {
        return try {
            // With no saved token, !! throws NullPointerException before any request is made. The
            // catch below turns that into null, the same result as a network failure; the same
            // holds for every method here that reads the token this way.
            val token = getUserToken()!!
            client.postFcmTokenAsync(token, requestFcmModel).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun editProfile(requestBody: RequestBody?): EditProfileResponseModel? {
        return try {
            val token = getUserToken()!!
            client.editProfileAsync(token, requestBody).await()
        } catch (e: Exception) {
            // The only method here that prints its failure before returning null.
            e.printStackTrace()
            null
        }
    }

    /**
     * Token, id and mobile are written as given. A null avatar is stored as an empty string, while
     * a null or empty fullName skips the write, so any name saved earlier stays.
     */
    fun saveUserInfo(userInfo: UserInfo) {
        Paper.book().write(USER_TOKEN, userInfo.token)
        Paper.book().write(USER_ID, userInfo.id)
        Paper.book().write(USER_MOBILE, userInfo.phoneNumber)
        Paper.book().write(USER_AVATAR, userInfo.avatar ?: "")
        if (!userInfo.fullName.isNullOrEmpty()) {
            Paper.book().write(USER_NAME, userInfo.fullName!!)
        }
    }

    fun saveUserName(userName: String) {
        Paper.book().write(USER_NAME, userName)
    }

    fun saveUserAvatar(avatar: String) {
        Paper.book().write(USER_AVATAR, avatar)
    }

    /**
     * Returns null when no token has been saved, or after logout.
     */
    fun getUserToken(): String? {
        return Paper.book().read(USER_TOKEN, null)
    }

    fun getUserId(): String? {
        return Paper.book().read(USER_ID, null)
    }

    fun getUserName(): String? {
        return Paper.book().read(USER_NAME, null)
    }

    fun getUserAvatar(): String? {
        return Paper.book().read(USER_AVATAR, null)
    }

    fun getUserMobile(): String? {
        return Paper.book().read(USER_MOBILE, null)
    }

    suspend fun getProjects(
        page: Int,
        cacheControl: String?,
        space: String? = null,
        style: String? = null,
        subject: String? = null,
        term: String? = null
    ): ProjectListModel? {
        // forCustomers is true only when no filter is set. Page 2 with every filter null sends
        // forCustomers=true, while term = "door" alone sends false.
        val noFilter = space == null && subject == null && style == null && term == null
        return try {
            val token = getUserToken()!!
            client.getProjectListAsync(
                token,
                cacheControl,
                page,
                space,
                style,
                subject,
                term,
                noFilter
            ).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getProjectByImageId(imageId: Int): ProjectListModel? {
        return try {
            val token = getUserToken()!!
            // The named argument keeps the interface defaults: Cache-Control no-cache and page 1.
            client.getProjectByImageIdAsync(token, imageId = imageId).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * cacheControl passes straight through; null omits the header and allows the cached copy.
     */
    suspend fun getExplore(page: Int, cacheControl: String?): ProjectListModel? {
        return try {
            val token = getUserToken()!!
            client.getExploreListAsync(token, cacheControl, page).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getTrends(): TrendsModel? {
        return try {
            val token = getUserToken()!!
            client.getTrendListAsync(token).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun like(model: LikeRequestModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.likeAsync(token, model).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun likeBlog(model: LikeBlogRequestModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.likeBlogAsync(token, model).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Wraps both ids as AddBookmarkRequest(AddBookmark(projectId, imageId)) before posting.
     */
    suspend fun bookmark(projectId: Int, imageId: Int): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.bookmarkAsync(token, AddBookmarkRequest(AddBookmark(projectId, imageId))).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Stored locally only. fetchFilters just returns the network result, so saving it here is up
     * to the caller.
     */
    fun setFilters(filters: Filters) {
        Paper.book().write(FILTERS, filters)
    }

    /**
     * Returns null until setFilters has run on this install.
     */
    fun getFilters(): Filters? {
        return Paper.book().read(FILTERS, null)
    }

    fun setBlogCats(cats: ArrayList<BlogCatItem>) {
        Paper.book().write(BLOG_FILTERS, cats)
    }

    fun getBlogCats(): ArrayList<BlogCatItem>? {
        return Paper.book().read(BLOG_FILTERS, null)
    }

    /**
     * Needs no token, so it works before login.
     */
    suspend fun fetchFilters(): FiltersModel? {
        return try {
            client.getFiltersAsync().await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun fetchBlogCats(): BlogCatsResponse? {
        return try {
            client.getBlogCatsAsync().await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun fetchProject(id: Int): ProjectDetailResponse? {
        return try {
            val token = getUserToken()!!
            client.getProjectAsync(token, id).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun fetchProjectComments(
        projectId: Int,
        parentId: Int,
        page: Int,
        take: Int
    ): CommentsResponseModel? {
        return try {
            val token = getUserToken()!!
            client.getProjectCommentsAsync(token, projectId, parentId, page, take).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun fetchBlogComments(
        blogId: Int,
        parentId: Int,
        page: Int,
        take: Int
    ): CommentsResponseModel? {
        return try {
            val token = getUserToken()!!
            client.getBlogCommentsAsync(token, blogId, parentId, page, take).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun postProjectComment(postProjectCommentModel: PostProjectCommentModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.postProjectCommentAsync(token, postProjectCommentModel).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun postBlogComment(postBlogCommentModel: PostBlogCommentModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.postBlogCommentAsync(token, postBlogCommentModel).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun deleteComment(deleteCommentModel: DeleteCommentModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.deleteCommentAsync(token, deleteCommentModel).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun newOrder(newOrderRequestModel: NewOrderRequestModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.newOrderAsync(token, newOrderRequestModel).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getOrderArchive(page: Int, take: Int): OrderArchiveResponseModel? {
        return try {
            val token = getUserToken()!!
            client.getOrderArchiveListAsync(token, page, take).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun cancelOrder(id: Int): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.cancelOrderAsync(token, CancelOrderRequestModel(id)).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Always requests page 1 with up to 50 orders; there is no paging parameter here.
     */
    suspend fun getLiveOrders(): OrderLiveModel? {
        return try {
            val token = getUserToken()!!
            client.getLiveOrderListAsync(token).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun acceptPeymankar(id: Int): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.acceptPeymankarAsync(token, AcceptPeymankarRequest(id)).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getBookmarkList(page: Int, take: Int): ArrayList<BookmarkListResult>? {
        return try {
            val token = getUserToken()!!
            // Unwraps the response to obj.results. A null obj yields null, which looks the same as
            // a failed call.
            client.getBookmarkListAsync(token, page, take).await().obj?.results
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Sends name and mobile through toString(), so a value that was never saved goes out as the
     * text "null". Needs no token, and the form's other fields take their defaults from
     * ApiService.
     */
    suspend fun reportBug(description: String?): ReportModel? {
        return try {
            client.reportBugAsync(
                getUserName().toString(),
                getUserMobile().toString(),
                description,
                getDeviceName()
            ).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun reportImage(reportRequestModel: ReportRequestModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.reportImageAsync(token, reportRequestModel).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun reportComment(reportRequestModel: ReportRequestModel?): StatusMessageModel? {
        return try {
            val token = getUserToken()!!
            client.reportCommentAsync(token, reportRequestModel).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Removes the five user keys plus the NRT and FCM entries; filters and blog categories stay.
     */
    fun logout() {
        Paper.book().delete(USER_TOKEN)
        Paper.book().delete(USER_ID)
        Paper.book().delete(USER_NAME)
        Paper.book().delete(USER_MOBILE)
        Paper.book().delete(USER_AVATAR)
        Paper.book().delete("NRT")
        Paper.book().delete("FCM")
        // Dropping the push registration blocks, so it runs off the calling thread
        Thread {
            // An exception here is only printed; the local keys were already deleted before the
            // thread started.
            try {
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    suspend fun getAddressInfo(id: Int): CallModel? {
        return try {
            val token = getUserToken()!!
            client.getCartVisitAsync(token, id).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Uses the model alone when it already starts with the manufacturer, ignoring case. With
     * manufacturer "acme", model "ACME X1" gives "ACME X1", while model "Z5" gives "Acme Z5".
     */
    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.lowercase(Locale.ROOT).startsWith(manufacturer.lowercase(Locale.ROOT))) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    /**
     * Null or empty input gives an empty string. Otherwise only the first character is
     * upper-cased, so "xyz" becomes "Xyz" and "Xyz" is returned unchanged.
     */
    private fun capitalize(s: String?): String {
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        return if (Character.isUpperCase(first)) {
            s
        } else {
            Character.toUpperCase(first).toString() + s.substring(1)
        }
    }

    /**
     * skip is an offset; the 20 messages per call come from the interface default.
     */
    suspend fun getChatDetail(toId: String?, skip: Int): ChatDetailModel? {
        return try {
            val token = getUserToken()!!
            client.getChatDetailAsync(token, toId, skip).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getChatList(): ChatListModel? {
        return try {
            val token = getUserToken()!!
            client.getChatListAsync(token).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Blog calls send no token, so they work when logged out; take stays at its default of 20.
     */
    suspend fun getBlogList(
        page: Int,
        cat: String?,
        term: String?
    ): BlogListResponse? {
        return try {
            client.getBlogListAsync(page, category = cat, term = term).await()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Only the title is sent; page 1 and four results come from the interface defaults.
     */
    suspend fun getBlogRelatedList(title: String?): BlogListResponse? {
        return try {
            client.getBlogRelatedListAsync(title = title).await()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getBlogDetail(id: Int): BlogDetailResponse? {
        return try {
            client.getBlogDetailAsync(id).await()
        } catch (e: Exception) {
            null
        }
    }
}
