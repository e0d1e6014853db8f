/*
 * Robolectric tests of the comments sheet that opens over a project's detail sheet, run against
 * the in-process stub backend. Each test first calls freshStart, then signs in a fixed phone, then
 * launches MainActivity and waits until its nav graph has a destination. Expected rows come from
 * the server's own state, so assertions compare the sheet with the stored comments, newest first.
 * Loading, sending and deleting all complete asynchronously, so every check goes through waitUntil
 * or waitFor rather than asserting at once.
 */
package com.valvodor

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvodor.activity.MainActivity
import com.valvodor.data.ApiClient
import com.valvodor.data.MainRepository
import com.valvodor.data.model.PostProjectCommentModel
import com.valvodor.fragment.CommentsFragment
import com.valvodor.fragment.DetailFragment
import io.paperdb.Paper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 12: the comments sheet, opened from the project sheet ("all comments" or a reply). */
@RunWith(RobolectricTestRunner::class)
class CommentsTest {
    /**
     * The same phone signs in during setUp and is then used by me to find that user in the server
     * state.
     */
    private val phone = "09125551200"
    private lateinit var activity: MainActivity
    private lateinit var repository: MainRepository
    /**
     * A getter rather than a stored value, so each read sees the server state as it is now,
     * including comments a test has just posted.
     */
    private val state get() = Backend.server.state
    /**
     * The !! throws unless setUp has already signed this phone in.
     */
    private val me get() = state.userByPhone(phone)!!

    @Before
    fun setUp() {
        freshStart()
        // Sign-in must come before the activity is built, so that the activity starts signed in.
        repository = signIn(phone)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { activity.host.navController.currentDestination != null }
    }

    /**
     * Top-level comments have parentId 0; sorting by descending id gives the sheet's newest-first
     * order, so index i of this list matches row i.
     */
    private fun topLevel(project: Int) = state.comments.filter { it.projectId == project && it.parentId == 0 }.sortedByDescending { it.id }

    /** The project sheet and, over it, its comments sheet opened with "all comments". */
    private fun openAll(project: Int): Pair<DetailFragment, CommentsFragment> {
        val detail = activity.openDetail(project).loaded()
        detail.binding.tvDetailShowComments.performClick()
        return detail to activity.topSheet(detail)
    }

    private val CommentsFragment.list get() = requireView().findViewById<RecyclerView>(R.id.rv_detail_comment)
    private val CommentsFragment.input get() = requireView().findViewById<EditText>(R.id.et_detail_comment)
    /**
     * The text is set before the send icon is tapped, because the tap sends whatever the input
     * holds at that moment.
     */
    private fun CommentsFragment.send(text: String) {
        input.setText(text)
        requireView().findViewById<View>(R.id.iv_detail_sendComment).performClick()
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.subs() = findViewById<RecyclerView>(R.id.rv_comment_subs)

    @Test
    fun allCommentsShowEveryCommentWithItsRepliesAndMoreOnDemand() {
        val (_, sheet) = openAll(1)
        val top = topLevel(1)
        // One row more than the comments, which is the footer row.
        waitUntil { sheet.list.adapter!!.itemCount == top.size + 1 }
        top.forEachIndexed { i, c -> assertEquals(c.message, sheet.list.row(i).text(R.id.tv_comment_msg)) }
        // the thread with four replies shows three and offers the rest
        val thread = top.indexOfFirst { c -> state.comments.count { it.parentId == c.id } == 4 }
        val subs = sheet.list.row(thread).subs()
        // Four items: three of the replies and a footer that offers the rest.
        assertEquals(4, subs.adapter!!.itemCount)
        val footer = subs.row(3)
        // The footer's count is the remainder: 4 replies minus 3 shown is 1.
        assertEquals("مشاهده 1 پاسخ دیگر", footer.text(R.id.tv_comment_remainingCount))
        footer.findViewById<View>(R.id.cl_comment_loading_loading_showMore).performClick()
        // After "more", the list holds all four replies plus the footer, 5 items.
        waitUntil { subs.adapter!!.itemCount == 5 }
        val oldest = state.comments.filter { it.parentId == top[thread].id }.minBy { it.id }
        // The added reply is the oldest one and lands in the fourth row. endsWith is used because
        // a reply row can carry a prefix before the message, as the reply test shows.
        assertTrue(subs.row(3).text(R.id.tv_comment_msg).endsWith(oldest.message))
        // With nothing left to load, the footer's "show more" area is hidden.
        assertEquals(View.GONE, subs.row(4).findViewById<View>(R.id.cl_comment_loading_loading_showMore).visibility)
    }

    @Test
    fun aReplyFromTheProjectSheetIsSentToItsAuthorAndCounted() {
        val detail = activity.openDetail(2).loaded()
        // The count is read before replying, so the last check can expect exactly one more.
        val count = detail.binding.tvRowHomeCommentCount.text.toString().toInt()
        // The reply is tapped on row 0, which holds the newest top-level comment.
        val target = topLevel(2)[0]
        detail.binding.rvDetailComment.row(0).findViewById<View>(R.id.iv_comment_reply).performClick()
        val sheet = activity.topSheet<CommentsFragment>(detail)
        val name = sheet.list.row(0).text(R.id.tv_comment_senderName)
        // The reply-to line has to name the same sender that the sheet's first row shows.
        waitFor("ارسال پاسخ به : $name") { sheet.requireView().text(R.id.tv_detail_replyTo) }

        sheet.send("ممنون از پاسخ شما")
        waitUntil { state.comments.any { it.authorId == me.id && it.projectId == 2 } }
        // last() takes the stored reply to be the most recent comment; its parentId ties it to the
        // comment that was replied to.
        assertEquals(target.id, state.comments.last().parentId)
        // The reply shows as the first sub-row of row 0, prefixed with the name of the person it
        // answers.
        waitFor("در جواب $name: ممنون از پاسخ شما") { sheet.list.row(0).subs().row(0).text(R.id.tv_comment_msg) }
        // A successful send clears the input.
        assertEquals("", sheet.input.text.toString())
        // the project sheet below counts it
        waitUntil { detail.binding.tvRowHomeCommentCount.text.toString() == "${count + 1}" }
    }

    @Test
    fun sendDeleteOwnAndReportAnothersOnTheSheet() {
        val (detail, sheet) = openAll(5)
        val others = topLevel(5)
        waitUntil { sheet.list.adapter!!.itemCount == others.size + 1 }
        sheet.send("نمای سنگی زیبایی است")
        // Two rows more than before: the new comment at the top, plus the footer.
        waitUntil { sheet.list.adapter!!.itemCount == others.size + 2 && sheet.list.row(0).text(R.id.tv_comment_msg) == "نمای سنگی زیبایی است" }
        val mine = state.comments.last()
        // The posted comment belongs to the signed-in user and is top-level (parentId 0).
        assertEquals(me.id to 0, mine.authorId to mine.parentId)
        // The detail sheet underneath tracks the server's total for project 5, replies included.
        waitUntil { detail.binding.tvRowHomeCommentCount.text.toString() == state.comments.count { it.projectId == 5 }.toString() }

        // On one's own comment this icon offers deletion; the dialog it opens is a delete
        // confirmation.
        sheet.list.row(0).findViewById<ImageView>(R.id.iv_comment_report).performClick()
        val delete = ShadowDialog.getLatestDialog()
        delete.findViewById<TextView>(R.id.tv_ok).performClick()
        waitUntil { !delete.isShowing }
        assertFalse(state.comments.contains(mine))
        // the list comes again from its first page
        waitUntil { sheet.list.adapter!!.itemCount == others.size + 1 }
        assertEquals(others[0].message, sheet.list.row(0).text(R.id.tv_comment_msg))

        // Once the comment is deleted, row 0 belongs to someone else, so the same icon opens the
        // report dialog.
        sheet.list.row(0).findViewById<ImageView>(R.id.iv_comment_report).performClick()
        val report = ShadowDialog.getLatestDialog()
        report.chooseAndSend(2)
        waitUntil { !report.isShowing }
        // The report is stored with kind "comment" and the id of the comment that was reported.
        assertEquals("comment" to others[0].id, state.reports.last().let { it.kind to it.body.id })
    }

    @Test
    fun theButtonJumpsToTheBottomOfALongList() {
        // Fourteen extra comments are posted through the repository before the sheet opens, so the
        // list is longer than one page.
        runBlocking { repeat(14) { repository.postProjectComment(PostProjectCommentModel("نظر ${it + 1}", 0, 7)) } }
        val (_, sheet) = openAll(7)
        val total = topLevel(7).size
        // the first page of ten; the next comes when the end of the list is reached
        waitFor(11) { sheet.list.adapter!!.itemCount }
        val fab = sheet.requireView().findViewById<FloatingActionButton>(R.id.fab_comment_goBottom)
        fab.performClick()
        // The first tap reaches the end of the loaded page, which pulls in the remaining comments:
        // total comments plus the footer.
        waitFor(total + 1) { sheet.list.adapter!!.itemCount }
        // Right after that load, the last comment is not laid out yet, so the list has not reached
        // its true bottom.
        assertTrue(sheet.list.findViewHolderForAdapterPosition(total - 1) == null)
        fab.performClick()
        waitUntil { sheet.list.findViewHolderForAdapterPosition(total - 1) != null }
    }

    @Test
    fun aCommentThatCannotBeSentSaysSo() {
        val (_, sheet) = openAll(1)
        // The token is stored in Paper under "u_t"; deleting it makes the send fail.
        Paper.book().delete("u_t") // no token: the call fails as with no connection
        sheet.send("سلام")
        // The failure message takes the place of the reply-to line.
        waitUntil { sheet.requireView().text(R.id.tv_detail_replyTo) == "ارتباط با سرور برقرار نشد." }
        // The unsent text stays in the input so it can be sent again.
        assertEquals("سلام", sheet.input.text.toString())
    }
}
