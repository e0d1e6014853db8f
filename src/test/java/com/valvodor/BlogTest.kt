package com.valvodor

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.slider.Slider
import com.valvodor.activity.MainActivity
import com.valvodor.activity.VideoPlayerActivity
import com.valvodor.adapter.blog.BlogDetailAdapter
import com.valvodor.fragment.blog.BlogCatsFragment
import com.valvodor.fragment.blog.BlogDetailFragment
import com.valvodor.fragment.blog.BlogListFragment
import com.valvodor.helper.AppConfig
import com.valvodor.helper.ViewBindingKeeper
import com.valvodor.stubs.HttpError
import com.valvodor.stubs.blogRoutes
import io.paperdb.Paper
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 20-22: the blog tab, its categories sheet and a post. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h3000dp")
class BlogTest {
    private lateinit var activity: MainActivity
    /** The list's texts with every post (category, title), newest first. */
    private lateinit var allPosts: List<String>
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.fragment) as NavHostFragment
    private val navController get() = host.navController

    @Before
    fun setUp() {
        freshStart()
        signIn()
        // the list keeps its view for the whole process (ViewBindingKeeper); each test starts afresh
        ViewBindingKeeper.blogListBinding = null
        ViewBindingKeeper.blogList = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { navController.currentDestination != null }
        activity.findViewById<AnimatedBottomBar>(R.id.ll_main_navigation).selectTabAt(3, false)
        waitUntil { listRv != null && listTexts().contains(NEWEST) }
        allPosts = listTexts()
    }

    @After
    fun tearDown() = Backend.server.blogRoutes()

    /** The shown fragment of class [T] (a tab, a screen or a sheet), once its view exists. */
    private inline fun <reified T : Fragment> shown(): T {
        var f: T? = null
        waitUntil { f = host.childFragmentManager.fragments.lastOrNull { it is T && it.view != null } as T?; f != null }
        return f!!
    }

    private val listRv: RecyclerView? get() =
        (host.childFragmentManager.primaryNavigationFragment as? BlogListFragment)?.view?.findViewById(R.id.rv)

    /**
     * The list's texts once it has stopped loading (its last page answered): a filter changed
     * while a page is still on its way can get that page's late answer (see the report).
     */
    private fun listTexts(): List<String> {
        waitUntil { listRv!!.let { rv -> rv.childCount > 0 && (0 until rv.childCount).none { rv.getChildAt(it).findViewById<View>(R.id.cl_loading_loading)?.isShown == true } } }
        return listRv!!.texts()
    }

    private fun View.texts(): List<String> = when {
        !isShown -> listOf()
        this is TextView -> if (text.isNotEmpty()) listOf(text.toString()) else listOf()
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }

    private fun View.textView(text: String): TextView? = when {
        !isShown -> null
        this is TextView -> takeIf { this.text.toString() == text }
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(text) }
        else -> null
    }

    /** The row of [rv] that shows [text]. */
    private fun row(rv: RecyclerView, text: String): View {
        var v: View? = null
        waitUntil { v = rv.textView(text); v != null }
        while (v!!.parent != rv) v = v!!.parent as View
        return v!!
    }

    private fun breakRoute(key: String) = Backend.server.route(key) { _, _ -> throw HttpError(500, "down") }

    private fun openPost(title: String): BlogDetailFragment {
        row(listRv!!, title).performClick()
        return shown<BlogDetailFragment>().also { f ->
            waitUntil { f.requireView().findViewById<TextView>(R.id.textView28).text == title }
        }
    }

    private fun sentText(): String {
        val chooser = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!).getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun categorySheetPicksACategoryForTheList() {
        activity.findViewById<View>(R.id.iv_home_sort_full).performClick()
        val sheet = shown<BlogCatsFragment>()
        val rv = sheet.requireView().findViewById<RecyclerView>(R.id.rv)
        waitUntil { rv.texts() == listOf("معماری", "دکوراسیون", "ویدیو") }
        rv.textView("دکوراسیون")!!.performClick()
        waitUntil { rv.texts() == listOf("چیدمان", "رنگ و نور") }
        assertTrue(sheet.requireView().findViewById<View>(R.id.cl_blogCats_back).isShown)
        rv.textView("چیدمان")!!.performClick()
        waitUntil { host.childFragmentManager.fragments.none { it is BlogCatsFragment } }
        // the list shows the chip and only that category's posts
        val chip = activity.findViewById<View>(R.id.cl_blog_catFilter)
        waitUntil { chip.isShown && listTexts() == listOf("دکوراسیون", NEWEST, "دکوراسیون", "چیدمان مبلمان در خانه‌های کوچک") }
        assertEquals("چیدمان", activity.findViewById<TextView>(R.id.iv_blog_catFilterName).text.toString())
        // the chip's clear button brings every post back
        activity.findViewById<View>(R.id.iv_blog_clearCat).performClick()
        waitUntil { !chip.isShown && listTexts() == allPosts }
    }

    @Test
    fun categoriesAreKeptOnceFetched() {
        val sort = activity.findViewById<View>(R.id.iv_home_sort_full)
        fun openSheetRows(): List<String> {
            sort.performClick()
            val sheet = shown<BlogCatsFragment>()
            repeat(10) { waitUntil { true } }
            return sheet.requireView().findViewById<RecyclerView>(R.id.rv).texts().also { sheet.dismiss() }
        }
        // a failed blog/filter leaves the sheet empty and keeps nothing
        breakRoute("GET blog/filter")
        assertEquals(listOf<String>(), openSheetRows())
        assertNull(Paper.book().read<Any>("bf", null))
        Backend.server.blogRoutes()
        waitUntil { host.childFragmentManager.fragments.none { it is BlogCatsFragment } }
        assertEquals(3, openSheetRows().size)
        // once kept ("bf"), the sheet no longer needs the server
        breakRoute("GET blog/filter")
        waitUntil { host.childFragmentManager.fragments.none { it is BlogCatsFragment } }
        assertEquals(listOf("معماری", "دکوراسیون", "ویدیو"), openSheetRows())
    }

    @Test
    fun listSearchesByKeywordAndOpensAPost() {
        activity.findViewById<View>(R.id.iv_blog_show_search).performClick()
        val search = activity.findViewById<EditText>(R.id.et_search)
        assertTrue(search.isShown)
        // the list follows the text as it is typed: the term is in a title or in a post's text
        search.setText("کابینت")
        waitUntil { listTexts() == listOf("دکوراسیون", NEWEST, "معماری", "راهنمای کامل طراحی آشپزخانه مدرن") }
        // the search key closes the box and shows the term as a chip, whose clear button drops it
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val chip = activity.findViewById<View>(R.id.cl_home_keyword_filter)
        waitUntil { chip.isShown && !search.isShown }
        assertTrue(activity.findViewById<TextView>(R.id.tv_home_KeywordFilter).text.endsWith(": کابینت"))
        activity.findViewById<View>(R.id.iv_home_clearKeywordFilter).performClick()
        waitUntil { listTexts() == allPosts }
        // a tap opens the post; back shows the list again, as it was
        openPost("۱۰ ایده برای نورپردازی پذیرایی")
        activity.onBackPressed()
        waitUntil { listRv != null && listTexts() == allPosts }
    }

    @Test
    fun refreshRefetchesAndAFailedPageOffersRetry() {
        breakRoute("GET blog/search")
        val srl = activity.findViewById<SwipeRefreshLayout>(R.id.srl)
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        val retry = { listRv!!.findViewById<ImageView>(R.id.iv_loading_retry) }
        waitUntil { retry()?.isShown == true }
        assertFalse(listRv!!.texts().contains(NEWEST))
        Backend.server.blogRoutes()
        retry()!!.performClick()
        waitUntil { listTexts() == allPosts }
    }

    @Test
    fun videoRowPlaysInlineGoesFullScreenAndShares() {
        val row = row(listRv!!, "معرفی پروژه: ویلای شمال")
        row.findViewById<View>(R.id.iv_play).performClick()
        waitUntil { row(listRv!!, "معرفی پروژه: ویلای شمال").findViewById<View>(R.id.playerView).isShown }
        // no decoder plays video here: the row ends on its own retry icon
        waitUntil(30000) { row(listRv!!, "معرفی پروژه: ویلای شمال").findViewById<View>(R.id.iv_rowBlog_retry).isShown }
        row.findViewById<View>(R.id.iv_rowBlog_full).performClick()
        val full = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, full.component!!.className)
        assertEquals(Backend.server.origin + "/files/sample.mp4", full.getStringExtra("url"))
        row.findViewById<View>(R.id.iv_rowBlog_share).performClick()
        sentText().let { assertTrue(it, it.startsWith("معرفی پروژه: ویلای شمال") && it.endsWith("/blog/post/4")) }
    }

    private fun detailRv(post: BlogDetailFragment) = post.requireView().findViewById<RecyclerView>(R.id.rv).also { rv ->
        waitUntil { rv.texts().contains("مطالب مرتبط") }
    }

    private fun backTo(post: BlogDetailFragment) {
        navController.popBackStack()
        waitUntil { navController.currentDestination!!.id == R.id.blogDetailFragment && post.isResumed }
    }

    @Test
    fun postShowsItsBlocksAndActs() {
        val post = openPost(KITCHEN)
        val rv = detailRv(post)
        // every block of the post in its order: p h1 p(link) h2 img h3 ul embedimg video p
        assertEquals(listOf(1, 2, 1, 2, 5, 2, 4, 3, 6, 1), (0 until 10).map { rv.adapter!!.getItemViewType(it) })
        val texts = rv.texts()
        assertEquals(listOf("چرا آشپزخانه مدرن؟", "برای دیدن نمونه‌های اجراشده گالری پروژه‌ها را ببینید.", "انتخاب کابینت",
            "نکته‌های کلیدی", "نور کافی روی سطح کار"), texts.subList(1, 6))
        assertTrue(texts.containsAll(listOf("استودیو طراحی آرکا", "تلفن: 02188001001", "ثبت سفارش")))
        val link = rv.textView("برای دیدن نمونه‌های اجراشده گالری پروژه‌ها را ببینید.")!!
        waitUntil { (link.text as? Spanned)?.getSpans(0, link.text.length, ClickableSpan::class.java)?.size == 1 }
        // like: the icon turns at once and the server keeps the like
        val user = Backend.server.state.userByPhone("09125550000")!!.id
        val liked = Backend.server.state.postLikes[1].orEmpty().contains(user)
        val like = post.requireView().findViewById<ImageView>(R.id.iv_blog_like)
        like.performClick()
        assertEquals(if (liked) R.drawable.ic_like_border else R.drawable.ic_like_full, shadowOf(like.drawable).createdFromResId)
        waitUntil { Backend.server.state.postLikes[1].orEmpty().contains(user) != liked }
        // share
        post.requireView().findViewById<View>(R.id.iv_blog_share).performClick()
        sentText().let { assertTrue(it, it.startsWith(KITCHEN) && it.endsWith("/blog/post/1")) }
        // the font size slider resizes the text and is kept
        post.requireView().findViewById<View>(R.id.iv_blog_fontSize).performClick()
        post.requireView().findViewById<Slider>(R.id.seekBar2).value = 20f
        waitUntil { rv.textView("نکته‌های کلیدی")!!.textSize == 22f * activity.resources.displayMetrics.scaledDensity }
        assertEquals(20f * activity.resources.displayMetrics.scaledDensity, rv.textView(texts[0])!!.textSize)
        assertEquals(20f, AppConfig.getTextSize())
    }

    @Test
    fun embeddedProjectAndVideoRows() {
        val post = openPost(KITCHEN)
        val rv = detailRv(post)
        val project = Backend.server.state.seed.projectOfImage(12)!!
        // call: the dialer is the host's part
        val dialer = ComponentName("com.android.dialer", "Dialer")
        shadowOf(activity.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        rv.textView("تلفن: 02188001001")!!.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:02188001001", it.data.toString())
        }
        // order: the order sheet for the project, with the profile's name
        rv.textView("ثبت سفارش")!!.performClick()
        waitUntil { navController.currentDestination!!.id == R.id.orderFragmentDialog }
        navController.currentBackStackEntry!!.arguments!!.let {
            assertEquals(project.id, it.getInt("projectId"))
            assertEquals("استودیو طراحی آرکا", it.getString("profileName"))
        }
        backTo(post)
        // the card opens the project
        row(rv, "استودیو طراحی آرکا").performClick()
        waitUntil { navController.currentDestination!!.id == R.id.detailFragment }
        assertEquals(project.id, navController.currentBackStackEntry!!.arguments!!.getInt("id"))
        backTo(post)
        // video: plays inline and opens full screen
        val video = { (0 until rv.childCount).map { rv.getChildAt(it) }.first { rv.getChildViewHolder(it) is BlogDetailAdapter.VideoViewHolder } }
        video().findViewById<View>(R.id.iv_play).performClick()
        // no decoder plays here and the https address does not answer: after the player's own
        // retries the row ends on its retry icon
        waitUntil(90000) { video().findViewById<View>(R.id.iv_refresh).isShown }
        video().findViewById<View>(R.id.iv_full).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component!!.className)
            assertEquals("https://127.0.0.1:${Backend.server.port}/files/sample.mp4", it.getStringExtra("url"))
        }
    }

    @Test
    fun relatedPostOpensThatPost() {
        val post = openPost(KITCHEN)
        val rv = detailRv(post)
        waitUntil { rv.texts().contains("آشنایی با سبک مینیمال") }
        row(rv, "آشنایی با سبک مینیمال").performClick()
        waitUntil { host.childFragmentManager.primaryNavigationFragment.let { it != post && it is BlogDetailFragment && it.view != null } }
        val next = host.childFragmentManager.primaryNavigationFragment as BlogDetailFragment
        waitUntil { detailRv(next).texts().contains("کمتر، بیشتر است") }
    }

    @Test
    fun failedPostShowsRetry() {
        breakRoute("GET blog/get")
        row(listRv!!, KITCHEN).performClick()
        val post = shown<BlogDetailFragment>()
        val retry = post.requireView().findViewById<View>(R.id.cl_splash_retry)
        waitUntil { retry.isShown }
        Backend.server.blogRoutes()
        retry.performClick()
        waitUntil { !retry.isShown && detailRv(post).texts().contains("چرا آشپزخانه مدرن؟") }
    }

    /** The comment row of [rv] that shows [message]. */
    private fun comment(rv: RecyclerView, message: String): View? = (0 until rv.childCount).map { rv.getChildAt(it) }
        .firstOrNull { it.isShown && it.findViewById<TextView>(R.id.tv_comment_msg)?.text?.toString() == message }

    @Test
    fun commentsAddDeleteReportReplyAndShowAll() {
        val post = openPost(KITCHEN)
        val rv = detailRv(post)
        waitUntil { rv.texts().contains(THEIRS) }
        val theirs = Backend.server.state.comments.first { it.message == THEIRS }.id
        val send = rv.findViewById<View>(R.id.iv_detail_sendComment)
        // an empty comment is not sent
        send.performClick()
        waitUntil { activity.window.decorView.textView("متن نظر خود را وارد کنید.") != null }
        // add: it is kept for this post and shows first
        rv.findViewById<EditText>(R.id.et_detail_comment).setText(MINE)
        send.performClick()
        waitUntil { comment(rv, MINE) != null }
        val mine = Backend.server.state.comments.last()
        assertEquals(listOf(1, MINE), listOf(mine.blogId, mine.message))
        // one's own comment: delete
        comment(rv, MINE)!!.findViewById<View>(R.id.iv_comment_report).performClick()
        val delete = ShadowDialog.getLatestDialog()
        delete.findViewById<View>(R.id.tv_ok).performClick()
        waitUntil { !delete.isShowing && comment(rv, MINE) == null }
        assertTrue(Backend.server.state.comments.none { it.id == mine.id })
        // another's comment: report, which needs a reason
        comment(rv, THEIRS)!!.findViewById<View>(R.id.iv_comment_report).performClick()
        val report = ShadowDialog.getLatestDialog()
        assertTrue(report.isShowing && report !== delete)
        report.findViewById<View>(R.id.tv_report_send).performClick()
        assertEquals("لطفا یکی از موارد را انتخاب کنید.", ShadowToast.getTextOfLatestToast())
        report.findViewById<RadioGroup>(R.id.radioGroup).getChildAt(1).performClick()
        report.findViewById<View>(R.id.tv_report_send).performClick()
        waitUntil { !report.isShowing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("گزارش شما"))
        Backend.server.state.reports.last().let { assertEquals(listOf("comment", theirs, "توهین یا ناسزا"), listOf(it.kind, it.body.id, it.body.message)) }
        // reply: the comments sheet of this post opens to answer that comment
        comment(rv, THEIRS)!!.findViewById<View>(R.id.iv_comment_reply).performClick()
        waitUntil { navController.currentDestination!!.id == R.id.commentsFragment }
        navController.currentBackStackEntry!!.arguments!!.let {
            assertEquals(listOf(true, 1, theirs), listOf(it.getBoolean("isBlog"), it.getInt("id"), it.getInt("replyTo")))
        }
        backTo(post)
        // all comments: the same sheet, answering none
        rv.textView("نمایش همه")!!.performClick()
        waitUntil { navController.currentDestination!!.id == R.id.commentsFragment }
        navController.currentBackStackEntry!!.arguments!!.let {
            assertEquals(listOf(true, 1, 0), listOf(it.getBoolean("isBlog"), it.getInt("id"), it.getInt("replyTo")))
        }
    }

    companion object {
        const val NEWEST = "کابینت چوبی یا هایگلاس؟"
        const val KITCHEN = "راهنمای کامل طراحی آشپزخانه مدرن"
        const val THEIRS = "مطلب مفیدی بود، ممنون."
        const val MINE = "نکته‌ها کاربردی بود."
    }
}
