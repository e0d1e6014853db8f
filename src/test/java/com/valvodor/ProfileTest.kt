/*
 * Opens the profile tab of a signed-in user through the bottom bar and tests what it offers: the
 * stored name and mobile, editing the name, a picked image uploaded as the avatar, the menu's
 * rate, share, page, close and logout items, and bug reports posted to a form service. setUp
 * points the form URL property at the backend before the activity starts, and takes the profile's
 * data binding from its user-name view. The menu helper opens the menu, clicks an item and returns
 * the activity that item started, if any.
 */
package com.valvodor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.valvodor.activity.BrowserActivity
import com.valvodor.activity.LoginActivity
import com.valvodor.activity.MainActivity
import com.valvodor.data.ApiClient
import com.valvodor.databinding.FragmentProfileBinding
import com.valvodor.viewmodel.MainVM
import com.valvodor.viewmodel.factory.VMFactory
import io.paperdb.Paper
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.junit.Assert.assertArrayEquals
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
import java.io.File

/** Job 15 (profile tab) and job 4 (logout from its menu), reached by the bottom bar's profile tab. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val phone = "09125550001"
    private lateinit var activity: MainActivity
    private lateinit var binding: FragmentProfileBinding

    @Before
    fun setUp() {
        freshStart()
        // Set before the activity starts so that bug reports go to the backend's form endpoint.
        System.setProperty("valvodor.form.url", Backend.server.origin + "/Service/Form/Send/v-1")
        signIn(phone, "سارا")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.host.navController
        waitUntil { navController.currentDestination != null }
        activity.findViewById<AnimatedBottomBar>(R.id.ll_main_navigation).selectTabAt(0, false)
        // Index 0 of the bar is the profile tab; the user-name view must exist before its binding
        // can be taken.
        waitUntil { navController.currentDestination!!.id == R.id.profileFragment && activity.findViewById<View>(R.id.tv_profile_userName) != null }
        // findBinding walks up from the view to the root of the layout that binds it.
        binding = DataBindingUtil.findBinding(activity.findViewById(R.id.tv_profile_userName))!!
    }

    private fun editName(name: String) {
        binding.ivProfileEditName.performClick()
        assertTrue(binding.clProfileEditUserName.isVisible)
        // The new name goes into etProfileUserMobileToEdit, the text field of the edit panel.
        binding.etProfileUserMobileToEdit.setText(name)
        binding.tvProfileSubmitUserName.performClick()
    }

    private fun menu(item: Int): Intent? {
        binding.ivProfileMenu.performClick()
        activity.findViewById<View>(item).performClick()
        // Consumes the next started intent, and returns null when the item started no activity.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun showsTheStoredUserAndEditsTheName() {
        waitUntil { binding.tvProfileUserName.text.toString() == "سارا" }
        assertEquals(phone, binding.tvProfileUserMobile.text.toString())
        editName("مریم")
        waitUntil { binding.tvProfileUserName.text.toString() == "مریم" }
        // A successful edit closes the panel, and the backend stores the new name.
        assertFalse(binding.clProfileEditUserName.isVisible)
        assertEquals("مریم", Backend.server.state.userByPhone(phone)!!.fullName)
    }

    @Test
    fun aBlankNameShowsTheServersMessage() {
        // A name of only spaces still goes to the server, which refuses it; the old name stays and
        // the panel stays open.
        editName("  ")
        waitUntil { ShadowToast.getTextOfLatestToast() == "لطفا نام خود را وارد کنید." }
        assertEquals("سارا", binding.tvProfileUserName.text.toString())
        assertTrue(binding.clProfileEditUserName.isVisible)
    }

    @Test
    fun thePickedImageBecomesTheAvatar() {
        binding.ivProfileEditAvatar.performClick()
        // The avatar button asks for content through a request for a result, and the result is
        // delivered to that same request.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        val image = byteArrayOf(1, 2, 3, 4)
        val file = File.createTempFile("avatar", ".jpg").apply { writeBytes(image) }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Once the upload is done, the stored avatar address points at the backend's avatar files.
        waitUntil { Paper.book().read("u_a", "")!!.contains("/files/avatar/") }
        val user = Backend.server.state.userByPhone(phone)!!
        // The backend keys files by path without the query string, and the stored file holds
        // exactly the four bytes picked.
        assertArrayEquals(image, Backend.server.state.files[user.avatar!!.substringBefore("?")]!!.bytes)
        // the main screen's avatar follows (MainActivity.checkAvatar)
        val mainVM = ViewModelProvider(activity, VMFactory(ApiClient.client)).get(MainVM::class.java)
        waitUntil { mainVM.userAvatar.value == Paper.book().read<String>("u_a") }
    }

    @Test
    fun theMenuOpensRateShareAndThePages() {
        // Each menu item's target is read straight from the intent menu() returns.
        assertEquals("market://details?id=com.valvodor", menu(R.id.tv_menu_rate)!!.data.toString())
        val share = menu(R.id.tv_menu_share)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("com.valvodor"))
        for (item in listOf(R.id.tv_menu_contact, R.id.tv_menu_about)) {
            val page = menu(item)!!
            assertEquals(BrowserActivity::class.java.name, page.component!!.className)
            assertTrue(page.getStringExtra("url")!!.startsWith("https://"))
        }
        binding.ivProfileMenu.performClick()
        activity.findViewById<View>(R.id.tv_menu_close).performClick()
        // Clicking close hides the menu.
        assertFalse(activity.findViewById<View>(R.id.tv_menu_close).isShown)
    }

    @Test
    fun logoutForgetsTheUserAndOpensLogin() {
        assertEquals(LoginActivity::class.java.name, menu(R.id.tv_menu_logout)!!.component!!.className)
        // Logout clears both the stored token and the user id.
        assertNull(Paper.book().read<String>("u_t"))
        assertNull(Paper.book().read<String>("u_i"))
        assertTrue(activity.isFinishing)
    }

    private fun sendBugReport(description: String): android.app.Dialog {
        // The bug item opens a dialog rather than an activity, so the returned intent is ignored.
        menu(R.id.tv_menu_bug)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_report).setText(description)
        dialog.findViewById<View>(R.id.tv_report_send).performClick()
        return dialog
    }

    @Test
    fun aBugReportIsPostedToTheFormService() {
        val dialog = sendBugReport("")
        // The phone refuses an empty report with a toast, and the dialog stays open.
        assertEquals("لطفا مشکل پیش آمده را بنویسید.", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_report).setText("صفحه سفارش بسته نمی شود")
        dialog.findViewById<View>(R.id.tv_report_send).performClick()
        waitUntil { !dialog.isShowing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("گزارش شما با موفقیت ثبت شد"))
        val form = Backend.server.state.forms.last()
        assertEquals("صفحه سفارش بسته نمی شود", form["description"])
        assertEquals(phone, form["phone"])
        // The posted form carries the description, the user's phone and a fixed id.
        assertEquals("12396", form["id"])
    }

    @Test
    fun aFailedBugReportKeepsTheDialogOpen() {
        // The property is changed after setUp and still takes effect, so the form URL is read when
        // a report is sent; this path makes the post fail.
        System.setProperty("valvodor.form.url", Backend.server.origin + "/Service/Form/Gone")
        val dialog = sendBugReport("خطا")
        waitUntil { ShadowToast.getTextOfLatestToast() == "ارتباط با سرور برقرار نشد." }
        assertTrue(dialog.isShowing)
        // The send button is enabled again so the user can retry.
        assertTrue(dialog.findViewById<View>(R.id.tv_report_send).isEnabled)
    }
}
