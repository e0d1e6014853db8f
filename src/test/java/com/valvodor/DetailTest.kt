/*
 * Robolectric tests of the project detail sheet, opened either by id or with a Project taken from
 * a list, against the stub backend. After freshStart and sign-in, each test launches MainActivity,
 * opens the sheet and waits for it to load. Actions on the sheet (likes, bookmarks, comments,
 * reports) are checked in two places: in the server state and in the sheet's own views. Dialogs
 * are reached through Robolectric's latest-dialog shadow, and started intents are reached through
 * the activity shadow, whose nextStartedActivity consumes each intent as it is read.
 */
package com.valvodor

import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvodor.activity.BrowserActivity
import com.valvodor.activity.MainActivity
import com.valvodor.fragment.DetailFragment
import com.valvodor.fragment.DetailFragmentArgs
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 11: the project detail sheet, opened by id (as the project push does) or with a project from a list. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val phone = "09125551100"
    private lateinit var activity: MainActivity
    /**
     * A getter, because the activity is only created in setUp.
     */
    private val navController get() = activity.host.navController
    private val state get() = Backend.server.state
    private val me get() = state.userByPhone(phone)!!

    @Before
    fun setUp() {
        freshStart()
        signIn(phone)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { navController.currentDestination != null }
    }

    /**
     * The most recently shown dialog, which is the one the last tap opened.
     */
    private fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun openedByIdShowsTheProjectItsImagesAndTheTwoNewestComments() {
        val b = activity.openDetail(1).loaded().binding
        assertEquals("آشپزخانه مدرن در تهران", b.tvRowHomeProjectName.text.toString())
        assertEquals("استودیو طراحی آرکا", b.tvRowHomeProfileName.text.toString())
        // The counter covers every comment on project 1, replies included, because the count
        // filters on projectId alone.
        assertEquals(state.comments.count { it.projectId == 1 }.toString(), b.tvRowHomeCommentCount.text.toString())
        assertEquals(2, b.vpRowHomeImages.adapter!!.count)
        assertEquals(View.GONE, b.ivDetailSample.visibility)
        val newest = state.comments.filter { it.projectId == 1 && it.parentId == 0 }.sortedByDescending { it.id }
        // The sheet lists at most the two newest top-level comments, followed by a footer row.
        assertEquals(3, b.rvDetailComment.adapter!!.itemCount) // two comments and the footer
        for (i in 0..1)
            assertEquals(newest[i].message, b.rvDetailComment.row(i).findViewById<TextView>(R.id.tv_comment_msg).text.toString())
        assertEquals(View.VISIBLE, b.tvDetailShowComments.visibility)
    }

    @Test
    fun likeByTapOrDoubleTapAndBookmarkTheShownImage() {
        val b = activity.openDetail(3).loaded().binding
        val likes = b.tvRowHomeLikeCount.text.toString().toInt()
        // a double tap on the image likes
        val slide = b.vpRowHomeImages.getChildAt(0)
        // Two clicks in a row count as a double tap, which likes the project.
        slide.performClick(); slide.performClick()
        waitUntil { state.projectLikes[3].orEmpty().contains(me.id) }
        assertEquals((likes + 1).toString(), b.tvRowHomeLikeCount.text.toString())
        // the heart takes it back
        b.ivRowHomeLike.performClick()
        waitUntil { !state.projectLikes[3].orEmpty().contains(me.id) }
        assertEquals(likes.toString(), b.tvRowHomeLikeCount.text.toString())

        // Moving to the second image makes the bookmark record that image's id.
        b.vpRowHomeImages.currentItem = 1
        b.ivRowHomeBookmark.performClick()
        waitUntil { state.bookmarks.any { it.userId == me.id && it.projectId == 3 } }
        // The newest bookmark of this user points at the second image of the seeded project.
        assertEquals(state.seed.project(3)!!.images[1].id, state.bookmarks.last { it.userId == me.id }.imageId)
        // A second tap on a bookmarked image removes the bookmark.
        b.ivRowHomeBookmark.performClick()
        waitUntil { state.bookmarks.none { it.userId == me.id && it.projectId == 3 } }
    }

    @Test
    fun callOrderChatAndAddressesReachTheOwner() {
        val detail = activity.openDetail(1).loaded()
        val b = detail.binding
        b.ivDetailCall.performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the owner's phone number as a tel: URI.
        assertEquals("tel:02188001001", dial.dataString)

        b.tvDetailOrder.performClick()
        waitUntil { navController.currentDestination!!.id == R.id.orderFragmentDialog }
        // The order dialog receives the project id and the owner's name as arguments.
        assertEquals(1, navController.currentBackStackEntry!!.arguments!!.getInt("projectId"))
        assertEquals("استودیو طراحی آرکا", navController.currentBackStackEntry!!.arguments!!.getString("profileName"))
        navController.popBackStack()

        b.ivDetailChat.performClick()
        assertEquals(R.id.chatFragment, navController.currentDestination!!.id)
        activity.host.childFragmentManager.executePendingTransactions()
        // The chat arguments carry the owner's id string and display name.
        assertEquals("contractor-1", navController.currentBackStackEntry!!.arguments!!.getString("heId"))
        assertEquals("استودیو طراحی آرکا", navController.currentBackStackEntry!!.arguments!!.getString("heName"))
        navController.popBackStack()

        b.ivRowHomeAvatar.performClick()
        // The addresses dialog is built on demand, so the test waits until its list has an
        // adapter.
        waitUntil { detail.addressesDialog?.findViewById<RecyclerView>(R.id.rv_addresses)?.adapter != null }
        assertEquals(2, detail.addressesDialog!!.findViewById<RecyclerView>(R.id.rv_addresses).adapter!!.itemCount)
        detail.addressesDialog!!.findViewById<TextView>(R.id.tv_address_showInfo).performClick()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        // "Show info" opens BrowserActivity on the owner's profile page for project 1.
        assertTrue(browser.getStringExtra("url")!!.endsWith("/profile/1"))
    }

    @Test
    fun moreMenuReportsSharesAndSavesTheImageShownOfABookmarkedProject() {
        // the bookmarks tab hands over the project with the bookmarked image first, at position 0
        val seed = state.seed.project(6)!!.images
        val repository = com.valvodor.data.MainRepository(com.valvodor.data.ApiClient.client)
        val project = runBlocking {
            // The second image of project 6 is bookmarked, and the project is then taken from the
            // bookmark list, as the bookmarks tab would hand it over.
            repository.bookmark(6, seed[1].id)
            repository.getBookmarkList(1, 18)!!.first { it.project!!.id == 6 }.project!!
        }
        activity.navigate(R.id.detailFragment, DetailFragmentArgs(project, 0, project.images!![0].url.medium, 0).toBundle())
        val detail = activity.topSheet<DetailFragment>()
        val b = detail.binding
        assertEquals(project.title, b.tvRowHomeProjectName.text.toString())
        detail.loaded()
        // Once loaded, the sheet shows the bookmarked image at its place in the full project,
        // which is the second image.
        assertEquals(1, b.vpRowHomeImages.currentItem)
        val shown = seed[1].id

        // Each option opens the more menu again and then taps one item in its popup.
        fun option(id: Int) {
            b.ivRowHomeMore.performClick()
            detail.sortPopup!!.contentView.findViewById<TextView>(id).performClick()
        }
        // report: a reason must be chosen; "other" needs a text
        option(R.id.tv_projectOptions_report)
        val report = latestDialog()
        // Sending with no reason chosen only shows a toast.
        report.findViewById<TextView>(R.id.tv_report_send).performClick()
        assertEquals("لطفا یکی از موارد را انتخاب کنید.", ShadowToast.getTextOfLatestToast())
        // This reason reveals a text field, and sending with that field empty gives a second
        // toast.
        report.findViewById<RadioButton>(R.id.textView1140).performClick()
        waitFor(View.VISIBLE) { report.findViewById<EditText>(R.id.et_report).visibility }
        report.findViewById<TextView>(R.id.tv_report_send).performClick()
        assertEquals("لطفا مشکل پیش آمده را بنویسید.", ShadowToast.getTextOfLatestToast())
        val reports = state.reports.size
        report.chooseAndSend(0)
        waitUntil { !report.isShowing }
        assertEquals(reports + 1, state.reports.size)
        // An image report carries the id of the image being shown, not the project id.
        assertEquals("image" to shown, state.reports.last().let { it.kind to it.body.id })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("گزارش"))

        option(R.id.tv_projectOptions_share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text carries the ImageDetails path with that image id, the same kind of link
        // the deep-link tests open.
        assertTrue(text, text.contains("/ImageDetails/$shown"))

        // save: through MediaStore, with no storage permission to ask for
        option(R.id.tv_projectOptions_save)
        waitUntil { detail.successDownloadDialog?.findViewById<View>(R.id.cl_download_success)?.visibility == View.VISIBLE }
        // No runtime storage permission was requested during the save.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun postAndDeleteOwnCommentReportAnothers() {
        val b = activity.openDetail(4).loaded().binding
        val count = b.tvRowHomeCommentCount.text.toString().toInt()
        // An empty send posts nothing, so the counter later goes up by exactly one.
        b.ivDetailSendComment.performClick() // nothing typed: nothing is sent
        b.etDetailComment.setText("چه نورپردازی خوبی")
        b.ivDetailSendComment.performClick()
        waitUntil { b.tvRowHomeCommentCount.text.toString() == "${count + 1}" }
        val mine = state.comments.last()
        assertEquals(me.id to 4, mine.authorId to mine.projectId)
        assertEquals("", b.etDetailComment.text.toString())
        // Two items, own comment plus footer, so project 4 had no top-level comments before this
        // one.
        waitFor(2) { b.rvDetailComment.adapter!!.itemCount }
        assertEquals("چه نورپردازی خوبی", b.rvDetailComment.row(0).findViewById<TextView>(R.id.tv_comment_msg).text.toString())

        // one's own comment has a delete button
        b.rvDetailComment.row(0).findViewById<ImageView>(R.id.iv_comment_report).performClick()
        val delete = latestDialog()
        // its two buttons lie apart on the screen, so each gets its own tap
        val ok = Rect()
        val cancel = Rect()
        waitUntil { delete.findViewById<View>(R.id.tv_ok).getGlobalVisibleRect(ok) && delete.findViewById<View>(R.id.tv_cancel).getGlobalVisibleRect(cancel) }
        // The two rectangles must not intersect, or one tap could land on both buttons.
        assertFalse("$ok overlaps $cancel", Rect.intersects(ok, cancel))
        delete.findViewById<TextView>(R.id.tv_ok).performClick()
        waitUntil { !delete.isShowing }
        assertFalse(state.comments.contains(mine))
        // After the delete, the list holds the footer plus up to two of the top-level comments
        // that remain.
        waitUntil { b.rvDetailComment.adapter!!.itemCount == 1 + state.comments.count { it.projectId == 4 && it.parentId == 0 }.coerceAtMost(2) }

        // someone else's has a report button (project 1's comments)
        val other = activity.openDetail(1).loaded().binding
        other.rvDetailComment.row(0).findViewById<ImageView>(R.id.iv_comment_report).performClick()
        val report = latestDialog()
        report.chooseAndSend(1)
        waitUntil { !report.isShowing }
        // The reported row 0 is project 1's newest top-level comment.
        val newest = state.comments.filter { it.projectId == 1 && it.parentId == 0 }.maxBy { it.id }
        assertEquals("comment" to newest.id, state.reports.last().let { it.kind to it.body.id })
    }

    @Test
    fun aProjectTheServerDoesNotKnowShowsItsMessageInPlaceOfComments() {
        // The server has no project 99999, so loaded() is not awaited; the sheet shows the
        // server's message instead.
        val b = activity.openDetail(99999).binding
        waitUntil { b.tvDetailCommentsIsOff.visibility == View.VISIBLE }
        assertEquals("مطلب یافت نشد.", b.tvDetailCommentsIsOff.text.toString())
        // constraintLayout3 is hidden in this state.
        assertEquals(View.GONE, b.constraintLayout3.visibility)
    }

    @Test
    fun commentsThatFailToLoadComeWithRetry() {
        // The token is kept aside so it can be written back before the retry.
        val token = Paper.book().read<String>("u_t")!!
        Paper.book().delete("u_t") // no token: the calls fail as with no connection
        val b = activity.openDetail(1).binding
        // The first row of the comment list turns into the failure view that carries the retry
        // button.
        waitUntil { b.rvDetailComment.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.cl_comment_loading_fail)?.visibility == View.VISIBLE }
        // a comment that cannot be sent says so and keeps the text
        b.etDetailComment.setText("سلام")
        b.ivDetailSendComment.performClick()
        waitUntil { b.tvDetailReplyTo.text.toString() == "ارتباط با سرور برقرار نشد." }
        assertEquals("سلام", b.etDetailComment.text.toString())

        // The token is restored before retrying, so this load succeeds.
        Paper.book().write("u_t", token)
        b.rvDetailComment.row(0).findViewById<View>(R.id.iv_comment_loading_retry).performClick()
        // Three items: two comments and the footer.
        waitUntil { b.rvDetailComment.adapter!!.itemCount == 3 }
    }
}
