/*
 * Drives the blog tab of a real MainActivity under Robolectric against the stub server, on a very
 * tall screen so the lists lay out many rows at once. setUp calls freshStart and signIn, clears
 * the list's kept binding, opens tab 3 and records the full list as allPosts. tearDown restores
 * the blog routes, so a route broken in one test does not leak into the next. Helpers find views
 * by the text they show and climb to the row that takes the tap. Every step that depends on the
 * app polls with waitUntil, and the checks cover both the screen and what the server's state
 * recorded.
 */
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
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.slider.Slider
import com.valvodor.activity.MainActivity
import com.valvodor.activity.VideoPlayerActivity
import com.valvodor.adapter.blog.BlogDetailAdapter
import com.valvodor.fragment.CommentsFragment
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
    /**
     * Rebuilt in each setUp, so no test sees another test's activity.
     */
    private lateinit var activity: MainActivity
    /** The list's texts with every post (category, title), newest first. */
    private lateinit var allPosts: List<String>
    /**
     * Read afresh on each use because the current destination changes as the tests navigate.
     */
    private val nav get() = activity.host.navController
    /**
     * The stub server's live state, which the tests read to check what the app sent.
     */
    private val state get() = Backend.server.state

    @Before
    fun setUp() {
        freshStart()
        signIn()
        // the list keeps its view for the whole process (ViewBindingKeeper); each test starts afresh
        ViewBindingKeeper.blogListBinding = null
        ViewBindingKeeper.blogList = null
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until navigation has a destination before switching tabs.
        waitUntil { nav.currentDestination != null }
        // Tab 3 is the blog tab, and false selects it without animation.
        activity.findViewById<AnimatedBottomBar>(R.id.ll_main_navigation).selectTabAt(3, false)
        // The newest post's title marks the first page as loaded; that text list becomes the
        // baseline that later checks compare against.
        waitUntil { listRv != null && listTexts().contains(NEWEST) }
        allPosts = listTexts()
    }

    /**
     * Puts the normal blog routes back after every test, whether it broke a route with breakRoute
     * or with down.
     */
    @After
    fun tearDown() = Backend.server.blogRoutes()

    /**
     * Null whenever the primary navigation fragment is not the blog list, for example before the
     * tab is shown.
     */
    private val listRv: RecyclerView? get() =
        (activity.host.childFragmentManager.primaryNavigationFragment as? BlogListFragment)?.view?.findViewById(R.id.rv)

    /** The list's texts once no page is on its way. */
    private fun listTexts(): List<String> {
        // The list counts as settled when at least one row is attached and no row shows the
        // loading view, so a page that is still being fetched is never read half done.
        waitUntil { listRv!!.let { rv -> rv.childCount > 0 && (0 until rv.childCount).none { rv.getChildAt(it).findViewById<View>(R.id.cl_loading_loading)?.isShown == true } } }
        return listRv!!.texts()
    }

    /**
     * Texts come out depth first in layout order; hidden subtrees and empty TextViews add nothing.
     * A list row therefore gives its category first and then its title.
     */
    private fun View.texts(): List<String> = when {
        !isShown -> listOf()
        this is TextView -> if (text.isNotEmpty()) listOf(text.toString()) else listOf()
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> listOf()
    }

    /**
     * Searches depth first and returns the first shown TextView whose text equals text exactly, or
     * null when none matches.
     */
    private fun View.textView(text: String): TextView? = when {
        !isShown -> null
        this is TextView -> takeIf { this.text.toString() == text }
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).textView(text) }
        else -> null
    }

    /** The row of [rv] that shows [text] (its base, which takes the tap, where it has one). */
    private fun rowOf(rv: RecyclerView, text: String): View {
        var v: View? = null
        // Polls because the row may not be bound yet.
        waitUntil { v = rv.textView(text); v != null }
        // Climbs from the TextView until it reaches a direct child of rv or a view with the id
        // base, whichever comes first.
        while (v!!.parent != rv && v!!.id != R.id.base) v = v!!.parent as View
        return v!!
    }

    /**
     * Every request to that route then fails with status 500 until tearDown or a blogRoutes call
     * restores the routes.
     */
    private fun breakRoute(key: String) = Backend.server.route(key) { _, _ -> throw HttpError(500, "down") }

    /**
     * The click opens the post as a sheet; the post counts as loaded once textView28 shows the
     * same title.
     */
    private fun openPost(title: String): BlogDetailFragment {
        rowOf(listRv!!, title).performClick()
        return activity.topSheet<BlogDetailFragment>().also { f ->
            waitUntil { f.requireView().findViewById<TextView>(R.id.textView28).text == title }
        }
    }

    /** The post's rows, once the related header is bound. */
    private fun detailRv(post: BlogDetailFragment) = post.requireView().findViewById<RecyclerView>(R.id.rv).also { rv ->
        waitUntil { rv.texts().contains("مطالب مرتبط") }
    }

    /**
     * Pops whatever was opened from the post, then waits until the post is the current destination
     * and resumed again, so the next step acts on a live post.
     */
    private fun backTo(post: BlogDetailFragment) {
        nav.popBackStack()
        waitUntil { nav.currentDestination!!.id == R.id.blogDetailFragment && post.isResumed }
    }

    private fun args() = nav.currentBackStackEntry!!.arguments!!

    /**
     * The share chooser may be started from the activity or from the application, so both are
     * checked; the text comes from the intent wrapped in the chooser's EXTRA_INTENT.
     */
    private fun sentText(): String {
        val chooser = shadowOf(activity).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun categorySheetPicksACategoryForTheList() {
        activity.findViewById<View>(R.id.iv_home_sort_full).performClick()
        val sheet = activity.topSheet<BlogCatsFragment>()
        val rv = sheet.requireView().findViewById<RecyclerView>(R.id.rv)
        // The top level shows three categories; tapping one replaces the rows with its
        // subcategories.
        waitUntil { rv.texts() == listOf("معماری", "دکوراسیون", "ویدیو") }
        rv.textView("دکوراسیون")!!.performClick()
        waitUntil { rv.texts() == listOf("چیدمان", "رنگ و نور") }
        rv.textView("چیدمان")!!.performClick()
        // Choosing a subcategory closes the sheet.
        waitUntil { activity.host.childFragmentManager.fragments.none { it is BlogCatsFragment } }
        // the list shows the chip and only that category's posts
        val chip = activity.findViewById<View>(R.id.cl_blog_catFilter)
        // Four texts, category then title each time, mean two posts remain.
        waitUntil { chip.isShown && listTexts() == listOf("دکوراسیون", NEWEST, "دکوراسیون", "چیدمان مبلمان در خانه‌های کوچک") }
        assertEquals("چیدمان", activity.findViewById<TextView>(R.id.iv_blog_catFilterName).text.toString())
        // the chip's clear button brings every post back
        activity.findViewById<View>(R.id.iv_blog_clearCat).performClick()
        waitUntil { !chip.isShown && listTexts() == allPosts }
    }

    @Test
    fun categoriesAreKeptOnceFetched() {
        var calls = 0
        // Only this failing route counts calls, and the normal routes do not, so calls measures
        // only the requests made while the route is down.
        val down = { Backend.server.route("GET blog/filter") { _, _ -> calls++; throw HttpError(500, "down") } }
        fun sheetRows(): List<String> {
            val before = calls
            activity.findViewById<View>(R.id.iv_home_sort_full).performClick()
            val sheet = activity.topSheet<BlogCatsFragment>()
            val rv = sheet.requireView().findViewById<RecyclerView>(R.id.rv)
            // Stops waiting once rows appear or the failing route has been hit since this opening.
            waitUntil { rv.childCount > 0 || calls > before }
            // Each opening closes its sheet and waits for it to go, so the next opening starts
            // clean.
            return rv.texts().also { sheet.dismiss(); waitUntil { activity.host.childFragmentManager.fragments.none { it is BlogCatsFragment } } }
        }
        // a failed blog/filter leaves the sheet empty and keeps nothing
        down()
        assertEquals(listOf<String>(), sheetRows())
        // bf is the key under which fetched categories are kept; a failed fetch must not write it.
        assertNull(Paper.book().read<Any>("bf", null))
        Backend.server.blogRoutes()
        assertEquals(3, sheetRows().size)
        // once kept ("bf"), the sheet no longer asks the server
        down()
        assertEquals(listOf("معماری", "دکوراسیون", "ویدیو"), sheetRows())
        // Worked count: the first opening hit the failing route once, and the second went to the
        // normal routes. The third opening showed the three kept names without a request, so calls
        // stays at 1.
        assertEquals(1, calls)
    }

    @Test
    fun listSearchesByKeywordAndOpensAPost() {
        activity.findViewById<View>(R.id.iv_blog_show_search).performClick()
        val search = activity.findViewById<EditText>(R.id.et_search)
        // the list follows the text as it is typed: the term is in a title or in a post's text
        search.setText("کابینت")
        // Two posts match: the newest one in decoration and the kitchen post in architecture.
        waitUntil { listTexts() == listOf("دکوراسیون", NEWEST, "معماری", KITCHEN) }
        // the search key closes the box and shows the term as a chip, whose clear button drops it
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val chip = activity.findViewById<View>(R.id.cl_home_keyword_filter)
        waitUntil { chip.isShown && !search.isShown }
        // Only the end is checked: a colon, a space and the term.
        assertTrue(activity.findViewById<TextView>(R.id.tv_home_KeywordFilter).text.endsWith(": کابینت"))
        activity.findViewById<View>(R.id.iv_home_clearKeywordFilter).performClick()
        waitUntil { listTexts() == allPosts }
        // a tap opens the post; back shows the list again, as it was
        openPost("۱۰ ایده برای نورپردازی پذیرایی")
        // Back closes the post, and the list must come back showing every post again.
        activity.onBackPressed()
        waitUntil { listRv != null && listTexts() == allPosts }
    }

    @Test
    fun refreshRefetchesAndAFailedPageOffersRetry() {
        breakRoute("GET blog/search")
        val srl = activity.findViewById<SwipeRefreshLayout>(R.id.srl)
        // The refresh listener is a private field, so reflection calls onRefresh directly, as a
        // swipe would.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        val retry = { listRv!!.findViewById<ImageView>(R.id.iv_loading_retry) }
        // With search broken the refresh fails, and the list's loading row shows its retry icon.
        waitUntil { retry()?.isShown == true }
        Backend.server.blogRoutes()
        // The routes are restored before the tap, so the retry fetches the full list.
        retry()!!.performClick()
        waitUntil { listTexts() == allPosts }
    }

    @Test
    fun videoRowPlaysInlineGoesFullScreenAndShares() {
        val title = "معرفی پروژه: ویلای شمال"
        rowOf(listRv!!, title).tap(R.id.iv_play)
        waitUntil { rowOf(listRv!!, title).findViewById<View>(R.id.playerView).isShown }
        // no decoder plays video here: the row ends on its own retry icon
        waitUntil(30000) { rowOf(listRv!!, title).findViewById<View>(R.id.iv_rowBlog_retry).isShown }
        rowOf(listRv!!, title).tap(R.id.iv_rowBlog_full)
        val full = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, full.component!!.className)
        // The full-screen player receives the file's address on the stub server in its url extra.
        assertEquals(Backend.server.origin + "/files/sample.mp4", full.getStringExtra("url"))
        rowOf(listRv!!, title).tap(R.id.iv_rowBlog_share)
        // The shared text starts with the post's title and ends with its post path, id 4 for this
        // video post.
        sentText().let { assertTrue(it, it.startsWith(title) && it.endsWith("/blog/post/4")) }
    }

    @Test
    fun postShowsItsBlocksAndActs() {
        val post = openPost(KITCHEN)
        val rv = detailRv(post)
        // every block of the post in its order: p h1 p(link) h2 img h3 ul embedimg video p
        assertEquals(listOf(1, 2, 1, 2, 5, 2, 4, 3, 6, 1), (0 until 10).map { rv.adapter!!.getItemViewType(it) })
        val texts = rv.texts()
        // texts[0] is skipped. The next five are the h1, the linked paragraph, the h2, the h3 and
        // the first list item; the image gives no text.
        assertEquals(listOf("چرا آشپزخانه مدرن؟", LINKED, "انتخاب کابینت", "نکته‌های کلیدی", "نور کافی روی سطح کار"), texts.subList(1, 6))
        val link = rv.textView(LINKED)!!
        // Once bound, the link paragraph must carry exactly one ClickableSpan.
        waitUntil { (link.text as? Spanned)?.getSpans(0, link.text.length, ClickableSpan::class.java)?.size == 1 }
        // like: the icon turns at once and the server keeps the like
        val user = state.userByPhone("09125550000")!!.id
        // The starting like state is read from the server, so the test holds either way; post 1 is
        // this post.
        val liked = state.postLikes[1].orEmpty().contains(user)
        val like = post.requireView().findViewById<ImageView>(R.id.iv_blog_like)
        like.performClick()
        // The icon flips at once, before the server answers.
        assertEquals(if (liked) R.drawable.ic_like_border else R.drawable.ic_like_full, shadowOf(like.drawable).createdFromResId)
        // Then the server's likes for post 1 flip as well.
        waitUntil { state.postLikes[1].orEmpty().contains(user) != liked }
        // share
        post.requireView().tap(R.id.iv_blog_share)
        sentText().let { assertTrue(it, it.startsWith(KITCHEN) && it.endsWith("/blog/post/1")) }
        // the font size slider resizes the text and is kept
        post.requireView().tap(R.id.iv_blog_fontSize)
        post.requireView().findViewById<Slider>(R.id.seekBar2).value = 20f
        // Sizes are compared in pixels: with the slider at 20, body text is 20sp and this heading
        // 22sp, each multiplied by scaledDensity.
        val sp = activity.resources.displayMetrics.scaledDensity
        waitUntil { rv.textView("نکته‌های کلیدی")!!.textSize == 22f * sp }
        assertEquals(20f * sp, rv.textView(texts[0])!!.textSize)
        // The chosen size is also kept in AppConfig.
        assertEquals(20f, AppConfig.getTextSize())
    }

    @Test
    fun embeddedProjectAndVideoRows() {
        val post = openPost(KITCHEN)
        val rv = detailRv(post)
        // This is the project that the stub seed links to image 12, which the embedded card shows.
        val project = state.seed.projectOfImage(12)!!
        // call: the dialer is the host's part
        val dialer = ComponentName("com.android.dialer", "Dialer")
        // Registers an activity for ACTION_DIAL with tel addresses, so the call tap has something
        // to resolve to.
        shadowOf(activity.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(activity.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        rv.textView("تلفن: 02188001001")!!.performClick()
        // The started intent carries the number as a tel address.
        assertEquals("tel:02188001001", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())
        // order: the order sheet for the project, with the profile's name
        rv.textView("ثبت سفارش")!!.performClick()
        waitUntil { nav.currentDestination!!.id == R.id.orderFragmentDialog }
        // The order dialog receives the project's id and the studio's name as arguments.
        assertEquals(listOf(project.id, "استودیو طراحی آرکا"), args().let { listOf(it.getInt("projectId"), it.getString("profileName")) })
        backTo(post)
        // the card opens the project
        rowOf(rv, "استودیو طراحی آرکا").performClick()
        waitUntil { nav.currentDestination!!.id == R.id.detailFragment }
        assertEquals(project.id, args().getInt("id"))
        backTo(post)
        // video: no decoder plays here and the https address does not answer: after the player's
        // own retries the row ends on its retry icon; full screen opens the player activity
        val video = { (0 until rv.childCount).map { rv.getChildAt(it) }.first { rv.getChildViewHolder(it) is BlogDetailAdapter.VideoViewHolder } }
        video().tap(R.id.iv_play)
        waitUntil(90000) { video().findViewById<View>(R.id.iv_refresh).isShown }
        video().tap(R.id.iv_full)
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.let {
            assertEquals(VideoPlayerActivity::class.java.name, it.component!!.className)
            assertEquals("https://127.0.0.1:${Backend.server.port}/files/sample.mp4", it.getStringExtra("url"))
        }
    }

    @Test
    fun aFailedPostOffersRetryAndARelatedPostOpensThatPost() {
        // With post fetching broken, opening the kitchen post shows the sheet's retry view.
        breakRoute("GET blog/get")
        rowOf(listRv!!, KITCHEN).performClick()
        val post = activity.topSheet<BlogDetailFragment>()
        val retry = post.requireView().findViewById<View>(R.id.cl_splash_retry)
        waitUntil { retry.isShown }
        Backend.server.blogRoutes()
        // The routes are restored before the tap, so the retry loads the post and its related
        // rows.
        retry.performClick()
        rowOf(detailRv(post), "آشنایی با سبک مینیمال").performClick()
        // A text from the related post's body shows that this post was opened.
        waitUntil { detailRv(activity.topSheet<BlogDetailFragment>(post)).texts().contains("کمتر، بیشتر است") }
    }

    /** The comment row of [rv] that shows [message]. */
    private fun comment(rv: RecyclerView, message: String): View? = (0 until rv.childCount).map { rv.getChildAt(it) }
        .firstOrNull { it.isShown && it.findViewById<TextView>(R.id.tv_comment_msg)?.text?.toString() == message }

    @Test
    fun commentsAddDeleteReportReplyAndShowAll() {
        val post = openPost(KITCHEN)
        val rv = detailRv(post)
        // Waits for another user's comment, then takes its id from the server's state.
        waitUntil { rv.texts().contains(THEIRS) }
        val theirs = state.comments.first { it.message == THEIRS }.id
        val send = rv.findViewById<View>(R.id.iv_detail_sendComment)
        // an empty comment is not sent
        send.performClick()
        // The empty send gives a message that is found among the window's views, not inside the
        // list.
        waitUntil { activity.window.decorView.textView("متن نظر خود را وارد کنید.") != null }
        // add: it is kept for this post and shows first
        rv.findViewById<EditText>(R.id.et_detail_comment).setText(MINE)
        send.performClick()
        waitUntil { comment(rv, MINE) != null }
        // The server's newest comment is the one just sent; blogId 1 is this post.
        val mine = state.comments.last()
        assertEquals(listOf(1, MINE), listOf(mine.blogId, mine.message))
        // one's own comment: delete
        comment(rv, MINE)!!.tap(R.id.iv_comment_report)
        val delete = ShadowDialog.getLatestDialog()
        delete.findViewById<View>(R.id.tv_ok).performClick()
        waitUntil { !delete.isShowing && comment(rv, MINE) == null }
        assertTrue(state.comments.none { it.id == mine.id })
        // another's comment: report, which needs a reason
        comment(rv, THEIRS)!!.tap(R.id.iv_comment_report)
        val report = ShadowDialog.getLatestDialog()
        report.findViewById<View>(R.id.tv_report_send).performClick()
        // Sending without a chosen reason gives a toast and leaves the dialog open.
        assertEquals("لطفا یکی از موارد را انتخاب کنید.", ShadowToast.getTextOfLatestToast())
        report.chooseAndSend(1)
        waitUntil { !report.isShowing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("گزارش شما"))
        // The report records its kind, the comment's id and the text of the chosen reason.
        state.reports.last().let { assertEquals(listOf("comment", theirs, "توهین یا ناسزا"), listOf(it.kind, it.body.id, it.body.message)) }
        // reply: the comments sheet of this post opens to answer that comment
        comment(rv, THEIRS)!!.tap(R.id.iv_comment_reply)
        waitUntil { nav.currentDestination!!.id == R.id.commentsFragment }
        // The comments sheet opens for blog post 1, replying to that comment.
        assertEquals(listOf(true, 1, theirs), args().let { listOf(it.getBoolean("isBlog"), it.getInt("id"), it.getInt("replyTo")) })
        backTo(post)
        // all comments: the same sheet, answering none; what is sent there is kept for this post
        rv.textView("نمایش همه")!!.performClick()
        val sheet = activity.topSheet<CommentsFragment>(post)
        sheet.requireView().findViewById<EditText>(R.id.et_detail_comment).setText(MINE)
        sheet.requireView().tap(R.id.iv_detail_sendComment)
        // A comment sent from the sheet shows in its first row.
        waitFor(MINE) { sheet.requireView().findViewById<RecyclerView>(R.id.rv_detail_comment).row(0).text(R.id.tv_comment_msg) }
        // The comment is kept against the blog post, with no project id.
        assertEquals(listOf(1, null, MINE), state.comments.last().let { listOf(it.blogId, it.projectId, it.message) })
    }

    @Test
    fun withCommentsOffAReplyIsSentFromThePostItself() {
        // Comments are switched off before the post is opened.
        AppConfig.setCommentsActive(false)
        val theirs = "ایده شماره ۳ را اجرا کردم و نتیجه عالی بود."   // on the lighting post (another post than the other cases')
        val rv = detailRv(openPost("۱۰ ایده برای نورپردازی پذیرایی"))
        waitUntil { rv.texts().contains(theirs) }
        comment(rv, theirs)!!.tap(R.id.iv_comment_reply)
        rv.findViewById<EditText>(R.id.et_detail_comment).setText(MINE)
        rv.findViewById<View>(R.id.iv_detail_sendComment).performClick()
        waitUntil { state.comments.last().message == MINE }
        // The sent comment's parentId is the id of the comment it replies to.
        assertEquals(state.comments.first { it.message == theirs }.id, state.comments.last().parentId)
    }

    companion object {
        /**
         * Texts served by the stub seed: NEWEST is the newest title, KITCHEN the post most cases
         * open, LINKED its link paragraph, THEIRS another user's comment on it, and MINE the text
         * the tests send.
         */
        const val NEWEST = "کابینت چوبی یا هایگلاس؟"
        const val KITCHEN = "راهنمای کامل طراحی آشپزخانه مدرن"
        const val LINKED = "برای دیدن نمونه‌های اجراشده گالری پروژه‌ها را ببینید."
        const val THEIRS = "مطلب مفیدی بود، ممنون."
        const val MINE = "نکته‌ها کاربردی بود."
    }
}
