/*
 * Checks the profile's bookmarks tab against the backend replacement: the user bookmarks two
 * projects through the repository before the main activity is built, so the tab's first load shows
 * both. Setup switches to the first bottom tab and the profile pager's second page, then waits for
 * the grid to hold two cards. The test opens the first card, removes its bookmark from the detail
 * sheet and dismisses it, then expects the grid to reload with one card. The navigation, grid and
 * card getters are evaluated on every access, so each read sees the current view tree.
 */
package com.valvodor

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.valvodor.activity.MainActivity
import com.valvodor.data.MainRepository
import com.valvodor.data.model.Project
import com.valvodor.fragment.DetailFragment
import kotlinx.coroutines.runBlocking
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 16: the bookmarks tab of the profile. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h900dp") // the first-load placeholders keep their height above the cards
class BookmarksTest {
    /**
     * Seven digits from the nanosecond clock, zero-padded: a clock value ending in 0042 modulo
     * 10,000,000 is 42, giving "09140000042".
     */
    private val phone = "0914" + "%07d".format(System.nanoTime() % 10_000_000)
    private lateinit var repository: MainRepository
    private lateinit var activity: MainActivity
    private val navController get() =
        activity.host.navController
    /**
     * This is null until the profile page exists, which is why setup's last wait checks it before
     * counting cards.
     */
    private val grid get() = activity.findViewById<RecyclerView>(R.id.rv_bookmark)
    /** The project cards the grid shows (rows 0 and 1 are the first-load placeholders, the last the pager). */
    private val cards get() = (0 until grid.childCount).map { grid.getChildAt(it) }
        .filter { it.findViewById<View>(R.id.view_clickable) != null }

    @Before
    fun setUp() {
        freshStart()
        repository = signIn(phone, "سارا")
        // Project 7 is bookmarked after project 3, so with newest first it becomes the first card.
        runBlocking {
            repository.bookmark(3, 32)
            repository.bookmark(7, 71)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The bottom bar tab is only selected once the nav graph has a current destination.
        waitUntil { navController.currentDestination != null }
        activity.findViewById<AnimatedBottomBar>(R.id.ll_main_navigation).selectTabAt(0, false)
        waitUntil { activity.findViewById<ViewPager2>(R.id.vp_profile) != null }
        // Page 1 of the profile pager is the one holding the bookmarks grid; the page changes
        // without a smooth scroll.
        activity.findViewById<ViewPager2>(R.id.vp_profile).setCurrentItem(1, false)
        waitUntil { grid != null && cards.size == 2 }
    }

    @Test
    fun aBookmarkOpensItsDetailAndAChangeThereReloadsTheTab() {
        // newest first
        cards.first().findViewById<View>(R.id.view_clickable).performClick()
        waitUntil { navController.currentDestination?.id == R.id.detailFragment }
        // The detail destination receives the clicked project as the Parcelable "project"
        // argument; id 7 confirms that the first card is the newest bookmark.
        val project = navController.currentBackStackEntry!!.arguments!!.getParcelable<Project>("project")!!
        assertEquals(7, project.id)
        // the detail takes the bookmark away, then closes
        val navHost = activity.host
        // The sheet's view must exist and its image pager must have at least one page before the
        // bookmark icon is clicked.
        waitUntil { navHost.childFragmentManager.fragments.any { it is DetailFragment && it.view != null } }
        val detail = navHost.childFragmentManager.fragments.first { it is DetailFragment } as DetailFragment
        val pager = detail.requireView().findViewById<ViewPager>(R.id.vp_rowHome_images)
        waitUntil { (pager.adapter?.count ?: 0) > 0 }
        detail.requireView().findViewById<View>(R.id.iv_rowHome_bookmark).performClick()
        // Only this user's bookmark of project 7 counts, looked up by the server's id for this
        // phone.
        waitUntil { Backend.server.state.bookmarks.none { it.projectId == 7 && it.userId == Backend.server.state.userByPhone(phone)!!.id } }
        detail.dismiss()
        // After the sheet closes, the tab reloads and the removed bookmark leaves one card.
        waitUntil { cards.size == 1 }
    }
}
