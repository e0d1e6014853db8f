/*
 * Tests the order form on two paths: the full-screen OrderFragment behind home's shortcut, and the
 * OrderFragmentDialog sheet of a project. Both are checked against the orders the backend records
 * for this test's user. A generic helper waits for the fragment inside the nav host and returns
 * its data binding, and shared helpers fill and scroll the form. The tests check the prefill, when
 * send is enabled, that the send button scrolls fully into view, what reaches the server, the
 * success panel's link to the profile's orders tab, and refusals by the phone and by the server.
 */
package com.valvodor

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.valvodor.activity.MainActivity
import com.valvodor.databinding.FragmentOrderBinding
import com.valvodor.databinding.FragmentOrderDialogBinding
import com.valvodor.fragment.OrderFragment
import com.valvodor.fragment.OrderFragmentDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 14: the order form from home's shortcut and the order dialog of a project. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {
    /** One user per test: the backend keeps its orders for the whole run. */
    private val phone = "0912" + "%07d".format(System.nanoTime() % 10_000_000)
    private lateinit var activity: MainActivity
    private val navHost get() = activity.host
    private val navController get() = navHost.navController
    /**
     * Re-filtered on every read; the !! fails if the backend does not know this test's user.
     */
    private val orders get() = Backend.server.state.orders.filter { it.userId == Backend.server.state.userByPhone(phone)!!.id }

    @Before
    fun setUp() {
        freshStart()
        signIn(phone, "سارا")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The shortcut view must exist before openForm clicks it.
        waitUntil { navController.currentDestination?.id == R.id.homeFragment && activity.findViewById<View>(R.id.constraintLayout9) != null }
    }

    /**
     * F is reified so the is-check can run against the fragment list; B is not checked and must
     * match the fragment's layout.
     */
    private inline fun <reified F : Fragment, B : ViewDataBinding> binding(): B {
        // Waits for the fragment's view, because getBinding needs its root.
        waitUntil { navHost.childFragmentManager.fragments.any { it is F && it.view != null } }
        return DataBindingUtil.getBinding(navHost.childFragmentManager.fragments.first { it is F }.requireView())!!
    }

    private fun openForm(): FragmentOrderBinding {
        activity.findViewById<View>(R.id.constraintLayout9).performClick()
        return binding<OrderFragment, FragmentOrderBinding>()
    }

    private fun openDialog(projectId: Int): FragmentOrderDialogBinding {
        // Opened directly through navigation, with the project id and the name shown in the
        // sheet's header.
        activity.navigate(R.id.orderFragmentDialog, Bundle().apply {
            putInt("projectId", projectId)
            putString("profileName", "استودیو طراحی آرکا")
        })
        return binding<OrderFragmentDialog, FragmentOrderDialogBinding>()
    }

    /** Fills the fields the name and mobile prefill leaves empty; the time is chosen last. */
    private fun fill(description: View, address: View, budget: View, spinner: android.widget.Spinner) {
        (description as android.widget.EditText).setText("کابینت آشپزخانه")
        (address as android.widget.EditText).setText("تهران، خیابان آزادی")
        (budget as android.widget.EditText).setText("1500000")
        // Index 2 of the time spinner reaches the server as ProjectTimeId 2, while index 0 keeps
        // send disabled, as sendWaitsForEveryRequiredField shows.
        spinner.setSelection(2)
    }

    /** Scrolled to its end, as a user would, the form shows the whole send button inside the window. */
    private fun sendShowsWhenScrolled(scroll: NestedScrollView, send: View) {
        val shown = Rect()
        waitUntil {
            // Scrolls again on each try, because the content's height may still change while the
            // form loads.
            scroll.scrollTo(0, scroll.getChildAt(0).height)
            // getGlobalVisibleRect returns false when no part of the button is on screen, and
            // equal heights mean no part of it is clipped.
            send.getGlobalVisibleRect(shown) && shown.height() == send.height
        }
    }

    private fun ordersTabOpens() {
        waitUntil { navController.currentDestination?.id == R.id.profileFragment }
        // Page 2 of the profile pager is the orders tab.
        waitUntil { activity.findViewById<ViewPager2>(R.id.vp_profile)?.currentItem == 2 }
    }

    @Test
    fun theFormFromHomeSendsTheOrderAndProfileOpensTheOrdersTab() {
        val b = openForm()
        assertEquals(phone, b.etOrderMobile.text.toString())
        assertEquals("سارا", b.etOrderName.text.toString())
        assertFalse(b.tvOrderSend.isEnabled)
        sendShowsWhenScrolled(b.nsOrder, b.tvOrderSend)
        fill(b.etOrderDescription, b.etOrderAddress, b.etOrderBudje, b.spinnerTime)
        // The field shows the budget with thousands separators, while the server receives the
        // plain number 1500000.
        assertEquals("1,500,000", b.etOrderBudje.text.toString())
        waitUntil { b.tvOrderSend.isEnabled }
        b.tvOrderSend.performClick()
        waitUntil { b.clOrderSuccess.isVisible }
        assertFalse(b.nsOrder.isVisible)
        val order = orders.single()
        assertEquals(1500000, order.body.Budget)
        assertEquals(2, order.body.ProjectTimeId)
        // An order sent from home's form names no project.
        assertEquals(null, order.body.ProjectId)
        b.tvOrderGoToProfile.performClick()
        ordersTabOpens()
    }

    @Test
    fun sendWaitsForEveryRequiredField() {
        val b = openForm()
        b.etOrderDescription.setText("کابینت آشپزخانه")
        b.etOrderAddress.setText("تهران")
        // The budget is left empty and the time stays at index 0; once a time is chosen, send
        // enables even without a budget.
        waitUntil { b.spinnerTime.selectedItemPosition == 0 }
        assertFalse(b.tvOrderSend.isEnabled)
        b.spinnerTime.setSelection(1)
        waitUntil { b.tvOrderSend.isEnabled }
        b.etOrderAddress.setText("")
        // Clearing a required field disables send at once, with no wait.
        assertFalse(b.tvOrderSend.isEnabled)
    }

    @Test
    fun aShortMobileIsRefused() {
        val b = openForm()
        fill(b.etOrderDescription, b.etOrderAddress, b.etOrderBudje, b.spinnerTime)
        b.etOrderMobile.setText("0912555")
        // The short mobile number still enables send; the phone refuses it only on click, so
        // nothing reaches the server.
        waitUntil { b.tvOrderSend.isEnabled }
        b.tvOrderSend.performClick()
        assertEquals("لطفا شماره موبایل خود را به درستی وارد کنید.", ShadowToast.getTextOfLatestToast())
        assertFalse(b.clOrderSuccess.isVisible)
        assertTrue(orders.isEmpty())
    }

    @Test
    fun theDialogOrdersTheProjectAndProfileOpensTheOrdersTab() {
        val b = openDialog(1)
        assertEquals("استودیو طراحی آرکا", b.tvRowHomeTitle.text.toString())
        // the sheet opens at its peek height; dragging the form up expands it first
        val sheet = navHost.childFragmentManager.fragments.filterIsInstance<OrderFragmentDialog>().single()
        (sheet.dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet was expanded on the line above so that scrolling can bring the send button
        // fully into view.
        sendShowsWhenScrolled(b.nsOrder, b.tvOrderSend)
        fill(b.etOrderDescription, b.etOrderAddress, b.etOrderBudje, b.spinnerTime)
        waitUntil { b.tvOrderSend.isEnabled }
        b.tvOrderSend.performClick()
        waitUntil { b.clOrderSuccess.isVisible }
        // The dialog sends its project id as the string "1".
        assertEquals("1", orders.single().body.ProjectId)
        b.tvOrderGoToProfile.performClick()
        ordersTabOpens()
    }

    @Test
    fun theServersRefusalIsShown() {
        // Project 999 does not exist on the backend, so the server refuses the order and its
        // message is shown.
        val b = openDialog(999)
        fill(b.etOrderDescription, b.etOrderAddress, b.etOrderBudje, b.spinnerTime)
        waitUntil { b.tvOrderSend.isEnabled }
        b.tvOrderSend.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "پروژه یافت نشد." }
        assertFalse(b.clOrderSuccess.isVisible)
    }
}
