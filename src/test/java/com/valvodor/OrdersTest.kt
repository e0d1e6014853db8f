/*
 * Exercises the orders tab inside the profile page: the archive list, the live lists with
 * contractors' offers, accepting an offer, cancelling an order, a cancel the server refuses, and a
 * failed load with retry. setUp signs in a fresh user and creates two orders through
 * MainRepository before MainActivity starts, so the tab loads them from the backend. Helpers find
 * rows by the texts they hold, and each test checks both the screen and the orders the backend
 * keeps for this user.
 */
package com.valvodor

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valvodor.activity.BrowserActivity
import com.valvodor.activity.MainActivity
import com.valvodor.data.MainRepository
import com.valvodor.data.model.NewOrderRequestModel
import kotlinx.coroutines.runBlocking
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 17: the orders tab of the profile (archive, live orders with offers, accept, cancel). */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    /** One user per test: the backend keeps its orders for the whole run. */
    private val phone = "0913" + "%07d".format(System.nanoTime() % 10_000_000)
    private lateinit var repository: MainRepository
    private lateinit var activity: MainActivity
    private val navController get() =
        activity.host.navController
    /**
     * Re-filtered on every read, so state changes the app makes on the server show up here.
     */
    private val serverOrders get() = Backend.server.state.orders.filter { it.userId == Backend.server.state.userByPhone(phone)!!.id }

    @Before
    fun setUp() {
        freshStart()
        repository = signIn(phone, "سارا")
        // newOrder runs inside runBlocking, and each order must come back with a true status or
        // setUp fails.
        runBlocking {
            for (description in listOf("کابینت آشپزخانه", "نورپردازی پذیرایی"))
                assertTrue(repository.newOrder(NewOrderRequestModel(null, "سارا", description, phone, "تهران", 1, null))!!.status)
        }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { navController.currentDestination != null }
    }

    private fun openOrdersTab() {
        // Index 0 of the bottom bar is the profile tab, and page 2 of its pager holds the orders.
        activity.findViewById<AnimatedBottomBar>(R.id.ll_main_navigation).selectTabAt(0, false)
        waitUntil { activity.findViewById<ViewPager2>(R.id.vp_profile) != null }
        activity.findViewById<ViewPager2>(R.id.vp_profile).setCurrentItem(2, false)
        waitUntil { activity.findViewById<View>(R.id.rv_orders) != null }
    }

    /**
     * Collects the text of every TextView under a view, depth first; subclasses such as buttons
     * count too, and other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(id: Int): RecyclerView = activity.findViewById(id)

    /** The shown row of list [id] holding [text], waiting for it. */
    private fun row(id: Int, text: String): View {
        // The list fills asynchronously, so this waits for the row and then returns the first
        // shown child holding the text.
        waitUntil { list(id).children().any { text in texts(it) } }
        return list(id).children().first { text in texts(it) }
    }

    /**
     * Only children currently shown count, so rows in hidden lists are skipped.
     */
    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }.filter { it.isShown }

    private fun confirm(dialog: Dialog) {
        dialog.findViewById<View>(R.id.tv_ok).performClick()
    }

    @Test
    fun theArchiveAndTheOffersShowAndAnOfferIsAccepted() {
        openOrdersTab()
        // archive: both orders under review
        assertTrue("در حال بررسی" in texts(row(R.id.rv_orders, "کابینت آشپزخانه")))
        // live orders with the contractors' offers
        val top = row(R.id.rv_orders_live_top, "کابینت آشپزخانه")
        assertTrue(texts(top).containsAll(listOf("استودیو طراحی آرکا", "گروه معماری نقش")))
        // a contractor's name opens its profile page
        val offers = top.findViewById<RecyclerView>(R.id.rv_peymankars)
        // The offer row is found by the contractor's name, inside the nested offers list of the
        // live order.
        val offer = (0 until offers.childCount).map { offers.getChildAt(it) }.first { "گروه معماری نقش" in texts(it) }
        offer.performClick()
        // Clicking the offer row starts BrowserActivity with that contractor's profile address as
        // its url extra.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, page.component!!.className)
        assertEquals("https://profiles.example/profile/2", page.getStringExtra("url"))
        // accept that offer
        offer.findViewById<View>(R.id.tv_peymankar_accept).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirmation dialog names the contractor being accepted.
        assertTrue(dialog.findViewById<TextView>(R.id.tv_accept_detail).text.contains("گروه معماری نقش"))
        confirm(dialog)
        waitUntil { !dialog.isShowing }
        // Once the offer is accepted, the order appears in the bottom live list together with the
        // chosen contractor.
        val live = row(R.id.rv_orders_live_bottom, "کابینت آشپزخانه")
        assertTrue("گروه معماری نقش" in texts(live))
        assertTrue("در حال انجام" in texts(row(R.id.rv_orders, "کابینت آشپزخانه")))
        assertEquals("kire boz", serverOrders.first { it.body.Description == "کابینت آشپزخانه" }.state)
    }

    @Test
    fun anOrderIsCancelled() {
        openOrdersTab()
        row(R.id.rv_orders, "نورپردازی پذیرایی").findViewById<View>(R.id.tv_order_cancel).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        confirm(dialog)
        waitUntil { !dialog.isShowing }
        waitUntil { list(R.id.rv_orders).children().any { texts(it).containsAll(listOf("نورپردازی پذیرایی", "لغو شده")) } }
        val archived = row(R.id.rv_orders, "لغو شده")
        // A cancelled order's status text is drawn in R.color.red.
        assertEquals(activity.getColor(R.color.red), archived.findViewById<TextView>(R.id.tv_order_statusName).currentTextColor)
        assertEquals("canceled", serverOrders.first { it.body.Description == "نورپردازی پذیرایی" }.state)
    }

    @Test
    fun aRefusedCancelShowsTheServersMessageAndKeepsTheDialog() {
        openOrdersTab()
        row(R.id.rv_orders_live_top, "نورپردازی پذیرایی").findViewById<View>(R.id.tv_order_cancel).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The server-side state is changed after the dialog opens but before confirming, so the
        // refusal comes from the server, not the app.
        serverOrders.first { it.body.Description == "نورپردازی پذیرایی" }.state = "completion"
        confirm(dialog)
        waitUntil { ShadowToast.getTextOfLatestToast() == "این سفارش قابل لغو نیست." }
        assertTrue(dialog.isShowing)
        // The confirm button is enabled again so the user can retry.
        assertTrue(dialog.findViewById<View>(R.id.tv_ok).isEnabled)
    }

    @Test
    fun aFailedLoadShowsRetry() {
        val token = repository.getUserToken()!!
        // With its token removed from the backend, the user's requests fail until the token is put
        // back.
        val user = Backend.server.state.tokens.remove(token)!!
        openOrdersTab()
        waitUntil { activity.findViewById<View>(R.id.cl_home_loading_fail)?.isShown == true }
        Backend.server.state.tokens[token] = user
        activity.findViewById<View>(R.id.iv_home_loading_retry).performClick()
        // Finding the row shows that the archive loads after the retry.
        row(R.id.rv_orders, "کابینت آشپزخانه")
    }
}
