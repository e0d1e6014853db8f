/*
 * Declares the backend's HTTP endpoints as Retrofit methods, each returning a Deferred that
 * MainRepository awaits inside try/catch; non-2xx responses surface as exceptions from await. Most
 * calls pass the stored user token as the Authorization header, while login, verify, filters and
 * the blog calls send none. Reads carrying the no-cache header, or given "no-cache" through a
 * Cache-Control parameter, make OkHttp check with the server instead of reusing the ten-day cached
 * copy set up in ApiClient. Several endpoints are shared by two methods that differ only in query
 * names or body type.
 */
package com.valvodor.data

import android.os.Build
import com.valvodor.BuildConfig
import com.valvodor.data.model.AcceptPeymankarRequest
import com.valvodor.data.model.AddBookmarkRequest
import com.valvodor.data.model.BookmarkListModel
import com.valvodor.data.model.CallModel
import com.valvodor.data.model.CancelOrderRequestModel
import com.valvodor.data.model.CommentsResponseModel
import com.valvodor.data.model.DeleteCommentModel
import com.valvodor.data.model.EditProfileResponseModel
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
import com.valvodor.data.model.blog.BlogCatsResponse
import com.valvodor.data.model.blog.BlogDetailResponse
import com.valvodor.data.model.blog.BlogListResponse
import com.valvodor.data.model.chat.ChatDetailModel
import com.valvodor.data.model.chat.ChatListModel
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Request-side no-cache: OkHttp may keep the response, but it must check with the server before
 * reusing it.
 */
private const val NOT_USE_CACHE = "Cache-Control: no-cache"

interface ApiService {
    /**
     * Shares comment/get with getBlogCommentsAsync; only the query name, projectId versus blogId,
     * differs.
     */
    @Headers(NOT_USE_CACHE)
    @GET("comment/get")
    fun getProjectCommentsAsync(
        @Header("Authorization") token: String?,
        @Query("projectId") projectId: Int,
        @Query("parentId") parentId: Int,
        @Query("page") page: Int,
        @Query("take") take: Int
    ): Deferred<CommentsResponseModel>

    @Headers(NOT_USE_CACHE)
    @GET("comment/get")
    fun getBlogCommentsAsync(
        @Header("Authorization") token: String?,
        @Query("blogId") blogId: Int,
        @Query("parentId") parentId: Int,
        @Query("page") page: Int,
        @Query("take") take: Int
    ): Deferred<CommentsResponseModel>

    /**
     * Here no-cache is a defaulted parameter rather than a fixed header, and page defaults to 1.
     * Callers can therefore pass just the token and imageId by name, as MainRepository does.
     */
    @GET("images/normalList")
    fun getProjectByImageIdAsync(
        @Header("Authorization") token: String?,
        @Header("Cache-Control") cacheControl: String = "no-cache",
        @Query("page") page: Int = 1,
        @Query("imageId") imageId: Int
    ): Deferred<ProjectListModel>

    /**
     * A null cacheControl makes Retrofit omit the header, leaving the ten-day cached copy usable;
     * passing "no-cache" forces a server check.
     */
    @GET("images/explore")
    fun getExploreListAsync(
        @Header("Authorization") token: String?,
        @Header("Cache-Control") cacheControl: String?,
        @Query("page") page: Int
    ): Deferred<ProjectListModel>

    /**
     * Null filter values are left out of the query string. forCustomers is not derived here:
     * MainRepository.getProjects sets it true only when all four filters are null.
     */
    @GET("images/normalList")
    fun getProjectListAsync(
        @Header("Authorization") token: String?,
        @Header("Cache-Control") cacheControl: String?,
        @Query("page") page: Int,
        @Query("space") space: String? = null,
        @Query("style") style: String? = null,
        @Query("subject") subject: String? = null,
        @Query("term") term: String? = null,
        @Query("forCustomers") forCustomers: Boolean = false
    ): Deferred<ProjectListModel>

    @GET("images/get")
    @Headers(NOT_USE_CACHE)
    fun getProjectAsync(
        @Header("Authorization") token: String?,
        @Query("id") id: Int
    ): Deferred<ProjectDetailResponse>

    @GET("profile/addressInfo")
    @Headers(NOT_USE_CACHE)
    fun getCartVisitAsync(
        @Header("Authorization") token: String?,
        @Query("id") id: Int
    ): Deferred<CallModel>

    /**
     * Sends no token and no no-cache header, so a cached filter list can be returned for up to ten
     * days without contacting the server.
     */
    @GET("filter/list")
    fun getFiltersAsync(): Deferred<FiltersModel>

    @GET("filter/trends")
    @Headers(NOT_USE_CACHE)
    fun getTrendListAsync(
        @Header("Authorization") token: String?
    ): Deferred<TrendsModel>

    @GET("blog/filter")
    @Headers(NOT_USE_CACHE)
    fun getBlogCatsAsync(): Deferred<BlogCatsResponse>

    /**
     * take defaults to 20. A null category or term is dropped from the query, so with both null
     * only page and take are sent.
     */
    @GET("blog/search")
    @Headers(NOT_USE_CACHE)
    fun getBlogListAsync(
        @Query("page") page: Int,
        @Query("take") take: Int = 20,
        @Query("category") category: String?,
        @Query("term") term: String?
    ): Deferred<BlogListResponse>


    /**
     * Defaults request the first page of four suggestions; MainRepository passes only the title.
     */
    @GET("blog/suggest")
    @Headers(NOT_USE_CACHE)
    fun getBlogRelatedListAsync(
        @Query("page") page: Int = 1,
        @Query("take") take: Int = 4,
        @Query("title") title: String?
    ): Deferred<BlogListResponse>

    @GET("blog/get")
    @Headers(NOT_USE_CACHE)
    fun getBlogDetailAsync(
        @Query("id") id: Int
    ): Deferred<BlogDetailResponse>

    /**
     * Relative like every other call, so it follows BASE_URL.
     */
    @POST("report/comment")
    fun reportCommentAsync(
        @Header("Authorization") token: String?,
        @Body reportRequestModel: ReportRequestModel?
    ): Deferred<StatusMessageModel>

    /**
     * Takes the same ReportRequestModel body as reportCommentAsync, posted to report/image
     * instead.
     */
    @POST("report/image")
    fun reportImageAsync(
        @Header("Authorization") token: String?,
        @Body reportRequestModel: ReportRequestModel?
    ): Deferred<StatusMessageModel>

    /**
     * Defaults fetch page 1 with up to 50 orders, the only form MainRepository uses.
     */
    @GET("order/providelist")
    @Headers(NOT_USE_CACHE)
    fun getLiveOrderListAsync(
        @Header("Authorization") token: String?,
        @Query("page") page: Int = 1,
        @Query("take") take: Int = 50
    ): Deferred<OrderLiveModel>

    @GET("bookmark/list")
    @Headers(NOT_USE_CACHE)
    fun getBookmarkListAsync(
        @Header("Authorization") token: String?,
        @Query("page") page: Int,
        @Query("take") take: Int
    ): Deferred<BookmarkListModel>

    @GET("order/archive")
    @Headers(NOT_USE_CACHE)
    fun getOrderArchiveListAsync(
        @Header("Authorization") token: String?,
        @Query("page") page: Int,
        @Query("take") take: Int
    ): Deferred<OrderArchiveResponseModel>

    //conversation
    @GET("conversation/list")
    @Headers(NOT_USE_CACHE)
    fun getChatListAsync(
        @Header("Authorization") token: String?
    ): Deferred<ChatListModel>

    /**
     * Paged by skip, an offset, rather than by page number; take defaults to 20.
     */
    @GET("conversation/messages")
    @Headers(NOT_USE_CACHE)
    fun getChatDetailAsync(
        @Header("Authorization") token: String?,
        @Query("toId") toId: String?,
        @Query("skip") skip: Int,
        @Query("take") take: Int = 20
    ): Deferred<ChatDetailModel>


    /**
     * The body is a prebuilt RequestBody, so its content type and encoding are set by the caller.
     * This is the only PUT here.
     */
    @PUT("profile/edit")
    fun editProfileAsync(
        @Header("Authorization") token: String?,
        @Body requestBody: RequestBody?
    ): Deferred<EditProfileResponseModel>

    /**
     * Form-encoded post to a host other than BASE_URL. With the defaults, versions is "2.0.3 ، "
     * plus the SDK level, so API 30 gives "2.0.3 ، 30". Referrer and id are sent fixed unless
     * overridden. The system property "valvodor.form.url" replaces the form's address.
     */
    @FormUrlEncoded
    @POST
    fun reportBugAsync(
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("description") description: String?,
        @Field("OptionalField2Value") deviceName: String,
        @Field("OptionalFieldValue") versions: String = "${BuildConfig.VERSION_NAME} ، ${Build.VERSION.SDK_INT}",
        @Field("Referrer") referrer: String = "app",
        @Field("id") id: String = "12396",
        @Url url: String = System.getProperty("valvodor.form.url") ?: "https://forms.sample-partner.example/Service/Form/Send/v-1"
    ): Deferred<ReportModel>

    /**
     * verifyAsync and loginAsync carry no Authorization header, so they can run before any token
     * is stored.
     */
    @POST("token")
    fun verifyAsync(
        @Body requestVerify: RequestVerifyModel?
    ): Deferred<ResponseVerifyModel>

    @POST("code")
    fun loginAsync(
        @Body requestLogin: RequestLoginModel?
    ): Deferred<StatusMessageModel>

    @POST("setFcm")
    fun postFcmTokenAsync(
        @Header("Authorization") token: String?,
        @Body requestFcmModel: RequestFcmModel?
    ): Deferred<StatusMessageModel>


    /**
     * likeAsync and likeBlogAsync both post to like/new and differ only in body type,
     * LikeRequestModel versus LikeBlogRequestModel.
     */
    @POST("like/new")
    fun likeAsync(
        @Header("Authorization") token: String?,
        @Body likeModel: LikeRequestModel?
    ): Deferred<StatusMessageModel>

    @POST("like/new")
    fun likeBlogAsync(
        @Header("Authorization") token: String?,
        @Body likeModel: LikeBlogRequestModel?
    ): Deferred<StatusMessageModel>


    /**
     * Follows the same pattern for comment/new: project and blog comments differ only in body
     * type.
     */
    @POST("comment/new")
    fun postProjectCommentAsync(
        @Header("Authorization") token: String?,
        @Body postProjectCommentModel: PostProjectCommentModel?
    ): Deferred<StatusMessageModel>

    @POST("comment/new")
    fun postBlogCommentAsync(
        @Header("Authorization") token: String?,
        @Body postBlogCommentModel: PostBlogCommentModel?
    ): Deferred<StatusMessageModel>

    @POST("comment/delete")
    fun deleteCommentAsync(
        @Header("Authorization") token: String?,
        @Body deleteCommentModel: DeleteCommentModel?
    ): Deferred<StatusMessageModel>

    /**
     * Unlike most POSTs here the body is non-null; MainRepository wraps the two ids in an
     * AddBookmark inside an AddBookmarkRequest.
     */
    @POST("bookmark/set")
    fun bookmarkAsync(
        @Header("Authorization") token: String?,
        @Body addBookmarkRequest: AddBookmarkRequest
    ): Deferred<StatusMessageModel>

    @POST("order/new")
    fun newOrderAsync(
        @Header("Authorization") token: String?,
        @Body newOrderRequestModel: NewOrderRequestModel?
    ): Deferred<StatusMessageModel>

    /**
     * cancelOrderAsync and acceptPeymankarAsync take non-null bodies that MainRepository builds
     * from a single id.
     */
    @POST("order/cancel")
    fun cancelOrderAsync(
        @Header("Authorization") token: String?,
        @Body cancelOrderRequestModel: CancelOrderRequestModel
    ): Deferred<StatusMessageModel>

    @POST("order/accept")
    fun acceptPeymankarAsync(
        @Header("Authorization") token: String?,
        @Body acceptPeymankarRequest: AcceptPeymankarRequest
    ): Deferred<StatusMessageModel>



}
