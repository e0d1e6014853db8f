/*
 * Checks MainActivity's AnimatedBottomBar against its NavController for a signed-in user. Each tab
 * index leads to one destination, and a destination reached another way selects its tab. Back
 * climbs to home, and at home it asks for a second press before finishing. setUp waits for the
 * first destination before any test reads it.
 */
package com.valvodor

import android.os.Bundle
import com.valvodor.activity.MainActivity
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 5: the main screen of a signed-in user, its bottom bar and back. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var activity: MainActivity
    private lateinit var bar: AnimatedBottomBar
    private val navController get() =
        activity.host.navController

    @Before
    fun setUp() {
        freshStart()
        signIn()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        bar = activity.findViewById(R.id.ll_main_navigation)
        waitUntil { navController.currentDestination != null }
    }

    @Test
    fun tabsReachTheirDestinations() {
        assertEquals(R.id.homeFragment, navController.currentDestination!!.id)
        // Index 4 is the home tab, which is the start destination.
        assertEquals(4, bar.selectedIndex)
        // Specials is visited twice, first and last, so the final check can count its copies on
        // the back stack.
        for ((tab, destination) in listOf(2 to R.id.specialsFragment, 1 to R.id.searchFragment,
                3 to R.id.blogListFragment, 0 to R.id.profileFragment, 4 to R.id.homeFragment,
                2 to R.id.specialsFragment)) {
            bar.selectTabAt(tab, false)
            waitUntil { navController.currentDestination!!.id == destination }
        }
        // a tab already on the back stack comes to the top rather than stacking a second copy
        assertEquals(1, navController.backQueueIds().count { it == R.id.specialsFragment })
    }

    @Test
    fun destinationChangesReselectTheTab() {
        activity.navigate(R.id.blogListFragment, Bundle())
        // Navigating without the bar still moves the selection; index 3 is the blog list's tab.
        waitUntil { bar.selectedIndex == 3 }
    }

    @Test
    fun backLeavesTheTabRootOnlyOnASecondPress() {
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // The first press only shows a toast and keeps the activity open; the second press
        // finishes it.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("بازگشت"))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backFromAnotherTabGoesUp() {
        bar.selectTabAt(2, false)
        waitUntil { navController.currentDestination!!.id == R.id.specialsFragment }
        activity.onBackPressed()
        waitUntil { navController.currentDestination!!.id == R.id.homeFragment }
        assertFalse(activity.isFinishing)
    }

    /**
     * backStack is a restricted API, hence the suppression; the helper maps each entry to its
     * destination id.
     */
    @Suppress("RestrictedApi")
    private fun androidx.navigation.NavController.backQueueIds() = backStack.map { it.destination.id }
}
