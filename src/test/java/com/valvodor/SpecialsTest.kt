/*
 * Checks the specials tab's paged project feed against the backend's seed and state. It covers
 * paging and the switch between full rows and grid, the like and bookmark calls, changes made in
 * the comments and detail sheets coming back to the row, the owner's address dialog, the more
 * menu, and retry after a failed first page. newest is the expected feed order, highest id first.
 * open must run before the row helpers, since it sets feed and waits for the first 10 projects.
 * Reads of backend state go through server, which holds the lock on that state.
 */
package com.valvodor

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.valvodor.activity.BrowserActivity
import com.valvodor.adapter.ProjectsFullAdapter
import com.valvodor.adapter.ProjectsGridAdapter
import com.valvodor.data.model.Project
import com.valvodor.fragment.CommentsFragment
import com.valvodor.fragment.DetailFragment
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 8: the specials tab, its paged feed and what each project row does. */
@RunWith(RobolectricTestRunner::class)
class SpecialsTest {
    private val state = Backend.server.state
    private val newest = state.seed.projects.sortedByDescending { it.id }
    private lateinit var main: MainScreen
    private lateinit var feed: RecyclerView
    private lateinit var userId: String
    /**
     * The cast holds only while the full-row layout is shown; the grid layout uses another
     * adapter.
     */
    private val full get() = feed.adapter as ProjectsFullAdapter

    @Before
    fun setUp() {
        freshStart()
        signIn()
        // The like and bookmark checks compare server records with this id, so it must belong to
        // the account that signIn() signs in.
        userId = state.userByPhone("09125550000")!!.id
        main = MainScreen()
    }

    private fun open() {
        // Tab index 2 must land on specialsFragment.
        main.tab(2, R.id.specialsFragment)
        feed = main.view(R.id.rv_home_full)
        // The first page holds 10 projects.
        await { full.list.size == 10 }
    }

    /** Row [position] (1 = the first project) of the full list. */
    private fun row(position: Int) = feed.row(position)

    /**
     * All reads of the backend's state hold its lock, the same lock that PushTest's companion
     * takes.
     */
    private fun <T> server(read: () -> T): T = synchronized(state) { read() }

    @Test
    fun pagesOnScrollAndSwitchesBetweenListAndGrid() {
        open()
        await { feed.startsAt(1) } // the hidden first-load row takes no room
        assertEquals(newest[0].title, row(1).text(R.id.tv_rowHome_projectName))
        // Row 1 shows the newest project's title and its seed like count.
        assertEquals(newest[0].likes.toString(), row(1).text(R.id.tv_rowHome_likeCount))
        // the footer row asks for the next page when it binds; an empty page ends the list
        for (size in listOf(20, 24)) {
            row(full.itemCount - 1)
            await { full.list.size == size }
        }
        // Row 24 is newest[23], since row 0 is the hidden first-load row.
        assertEquals(newest[23].title, row(24).text(R.id.tv_rowHome_projectName))
        feed.scrollToPosition(full.itemCount - 1)
        // Binding the footer once more asks for a page that comes back empty; the footer then
        // shrinks to height 0 and the count stays 24.
        await { (feed.findViewHolderForAdapterPosition(full.itemCount - 1)?.itemView?.height ?: 0) == 0 } // the footer hides
        assertEquals(24, full.list.size)

        // The grid button swaps in ProjectsGridAdapter with a staggered grid and loads its own
        // first page of 10.
        main.view<View>(R.id.iv_home_sortGrid).performClick()
        await { (feed.adapter as? ProjectsGridAdapter)?.list?.size == 10 }
        assertTrue(feed.layoutManager is StaggeredGridLayoutManager)
        // Grid position 2 must be the newest project, the same as row 1 of the full list.
        feed.row(2).tap(R.id.view_clickable)
        main.at(R.id.detailFragment)
        assertEquals(newest[0].id, main.fragment<DetailFragment>().requireArguments().getParcelable<Project>("project")!!.id)
        // Popping the detail returns to the specials tab, where the full-list button brings back
        // the row adapter.
        main.navController.popBackStack()
        main.at(R.id.specialsFragment)
        main.view<View>(R.id.iv_home_sortFull).performClick()
        await { (feed.adapter as? ProjectsFullAdapter)?.list?.size == 10 }
    }

    @Test
    fun likeAndBookmarkToggleOnTheServer() {
        open()
        val project = newest[0]
        row(1).tap(R.id.iv_rowHome_like)
        // The count on the row changes at once, before the server has stored the like, so only the
        // server check waits.
        assertEquals((project.likes + 1).toString(), row(1).text(R.id.tv_rowHome_likeCount))
        await { server { userId in state.projectLikes[project.id].orEmpty() } }
        row(1).tap(R.id.iv_rowHome_bookmark)
        // A bookmark is stored for the project's first image.
        await { server { state.bookmarks.any { it.userId == userId && it.projectId == project.id && it.imageId == project.images[0].id } } }

        // a new load shows what the server kept for this user
        main.view<View>(R.id.iv_home_sortFull).performClick()
        await { full.list.size == 10 }
        full.list[0].run { assertTrue(liked && bookmark); assertEquals(project.likes + 1, likes) }
        assertEquals((project.likes + 1).toString(), row(1).text(R.id.tv_rowHome_likeCount))

        // the same calls take them back
        row(1).tap(R.id.iv_rowHome_like)
        row(1).tap(R.id.iv_rowHome_bookmark)
        assertEquals(project.likes.toString(), row(1).text(R.id.tv_rowHome_likeCount))
        await { server { userId !in state.projectLikes[project.id].orEmpty() && state.bookmarks.none { it.userId == userId } } }
    }

    @Test
    fun changesInTheDetailAndCommentsSheetsComeBack() {
        open()
        val project = newest[0]
        // a comment written in the comments sheet adds one to the row
        row(1).tap(R.id.iv_rowHome_comment)
        main.at(R.id.commentsFragment)
        val comments = main.fragment<CommentsFragment>()
        // The comments sheet gets the project's id as an Int argument.
        assertEquals(project.id, comments.requireArguments().getInt("id"))
        comments.requireView().findViewById<EditText>(R.id.et_detail_comment).setText("چه طراحی زیبایی")
        comments.requireView().tap(R.id.iv_detail_sendComment)
        // The row's comment count must rise to "1" without reloading the feed.
        await { row(1).text(R.id.tv_rowHome_commentCount) == "1" }
        main.navController.popBackStack()
        main.at(R.id.specialsFragment)

        // a like in the detail sheet shows on the row
        row(1).tap(R.id.tv_rowHome_showDetail)
        main.at(R.id.detailFragment)
        val detail = main.fragment<DetailFragment>()
        // A tap before the like view has a listener would do nothing, so the test waits for one.
        await { detail.requireView().findViewById<View>(R.id.iv_rowHome_like).hasOnClickListeners() }
        detail.requireView().tap(R.id.iv_rowHome_like)
        await { server { userId in state.projectLikes[project.id].orEmpty() } }
        detail.dismiss()
        main.at(R.id.specialsFragment)
        // After the sheet is dismissed, the row shows the like with no reload, and the adapter's
        // inProgressPosition is back to null.
        assertTrue(full.list[0].liked)
        assertEquals((project.likes + 1).toString(), row(1).text(R.id.tv_rowHome_likeCount))
        assertEquals(null, full.inProgressPosition)
    }

    @Test
    fun theOwnersAddressesDialTheirPhonesAndShowTheProfile() {
        open()
        // +1 turns a list index into a row position; profile 1 must show two addresses in the
        // dialog.
        val position = newest.indexOfFirst { it.profileId == 1 } + 1
        row(position).tap(R.id.iv_rowHome_avatar)
        await { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.rv_addresses)?.adapter?.itemCount == 2 }
        val dialog = ShadowDialog.getLatestDialog()
        val addresses = dialog.findViewById<RecyclerView>(R.id.rv_addresses)
        val first = addresses.row(0)
        assertEquals(state.seed.profile(1)!!.addresses[0].address, first.text(R.id.tv_address_address))
        // Tapping the first phone of the first address starts ACTION_DIAL with that number.
        first.findViewById<RecyclerView>(R.id.rv_address_phones).row(0).tap(R.id.base)
        val dial = shadowOf(main.activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:02188001001", dial.dataString)

        // The info button opens BrowserActivity on the owner's profile URL.
        dialog.findViewById<View>(R.id.tv_address_showInfo).performClick()
        val browser = shadowOf(main.activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals("https://app.example/profile/1", browser.getStringExtra("url"))
        dialog.findViewById<View>(R.id.iv_address_close).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anOwnerWithNoAddressGetsTheRetryButton() {
        open()
        // The first project whose owner has no addresses; its dialog shows retry and leaves the
        // list without an adapter.
        val position = newest.indexOfFirst { state.seed.profile(it.profileId)!!.addresses.isEmpty() } + 1
        row(position).tap(R.id.tv_rowHome_profileName)
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.iv_addresses_retry)?.visibility == View.VISIBLE }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(null, dialog.findViewById<RecyclerView>(R.id.rv_addresses).adapter)
    }

    /**
     * Opens the row's more menu and taps option in the popup that Robolectric last recorded.
     */
    private fun moreOption(option: Int) {
        row(1).tap(R.id.iv_rowHome_more)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.tap(option)
    }

    @Test
    fun theMoreMenuReportsSavesAndShares() {
        open()
        val image = newest[0].images[0].id
        // report: an option must be chosen, "other" needs a text
        moreOption(R.id.tv_projectOptions_report)
        val report = ShadowDialog.getLatestDialog()
        val options = report.findViewById<RadioGroup>(R.id.radioGroup)
        // Sending with nothing chosen must show a toast and keep the dialog open.
        report.findViewById<View>(R.id.tv_report_send).performClick()
        assertEquals("لطفا یکی از موارد را انتخاب کنید.", ShadowToast.getTextOfLatestToast())
        // This option must have a written text before it can be sent.
        options.check(R.id.textView1140)
        report.findViewById<View>(R.id.tv_report_send).performClick()
        assertEquals("لطفا مشکل پیش آمده را بنویسید.", ShadowToast.getTextOfLatestToast())
        // The first option sends; the server then stores its text as the report message, with the
        // image id as the body id.
        options.check(options.getChildAt(0).id)
        report.findViewById<View>(R.id.tv_report_send).performClick()
        await { !report.isShowing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("گزارش"))
        server { state.reports.last() }.run { assertEquals(image, body.id); assertEquals("محتوای نامناسب", body.message) }

        // save: the image is written through MediaStore, with no storage permission to ask for
        moreOption(R.id.tv_projectOptions_save)
        await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.cl_download_success)?.visibility == View.VISIBLE }
        // No permission request is recorded, and the inserted row is named after the image id, as
        // in "<id>.png".
        assertNull(shadowOf(main.activity).lastRequestedPermission)
        val insert = shadowOf(main.activity.contentResolver).insertStatements.last()
        assertEquals("$image.png", insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME))

        // share: a chooser with the image's link
        moreOption(R.id.tv_projectOptions_share)
        // Sharing starts a chooser whose wrapped intent's text holds the image's detail link.
        val chooser = shadowOf(main.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/ImageDetails/$image"))
    }

    @Test
    fun aFailedFirstPageShowsRetry() {
        val token = Paper.book().read<String>("u_t")!!
        // Without the token the first page fails, and row 0 shows the failure layout.
        Paper.book().delete("u_t")   // with no token the repository sends nothing
        main.tab(2, R.id.specialsFragment)
        feed = main.view(R.id.rv_home_full)
        await { row(0).findViewById<View>(R.id.cl_home_loading_fail).visibility == View.VISIBLE }
        // With the token restored, the retry loads the normal first page, newest project first.
        Paper.book().write("u_t", token)
        row(0).tap(R.id.iv_home_loading_retry)
        await { full.list.size == 10 }
        assertEquals(newest[0].title, row(1).text(R.id.tv_rowHome_projectName))
    }
}
