/*
 * Walks LoginActivity through its panels on Robolectric, reading state from the LoginVM bound to
 * the layout and codes from the backend's SMS log. The helpers follow the order a user would:
 * click past the first panel, type and send the number, fill the six code boxes and check the
 * code. The tests cover a new user who must register a name, a known user who goes straight to
 * MainActivity, a code read from an SMS broadcast, wrong or short input, and back navigation.
 */
package com.valvodor

import android.view.View
import com.valvodor.activity.LoginActivity
import com.valvodor.activity.MainActivity
import com.valvodor.databinding.ActivityLoginBinding
import com.valvodor.helper.LoginStatus
import com.valvodor.viewmodel.LoginVM
import io.paperdb.Paper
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/** Job 3: sign-in by phone number and one-time code, on LoginActivity as the splash opens it. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var controller: ActivityController<LoginActivity>
    private lateinit var binding: ActivityLoginBinding
    /**
     * Read through the binding on each access, so it is only valid after setUp.
     */
    private val vm: LoginVM get() = binding.vm!!

    @Before
    fun setUp() {
        freshStart()
        controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The layout's root is the first child of the content view, and getBinding returns the
        // binding that root was inflated with; the !! fails setUp if there is none.
        binding = androidx.databinding.DataBindingUtil.getBinding(
            controller.get().findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) })!!
    }

    private fun click(view: View) {
        // The enabled flag and the listener may only arrive after asynchronous work, so the click
        // waits for both and is not lost.
        waitUntil { view.isEnabled && view.hasOnClickListeners() }
        view.performClick()
    }

    private fun sendNumber(phone: String) {
        // Moves from the first panel to the number panel; a later send from the same panel clicks
        // the send button directly.
        click(binding.btLoginLogin)
        binding.etLoginNumber.setText(phone)
        click(binding.btLoginSendNumber)
    }

    private fun typeCode(code: String) {
        // zip stops at the shorter list, so a short code fills only the leading boxes: "123" fills
        // the first three and leaves the last three empty.
        listOf(binding.etLoginNum1, binding.etLoginNum2, binding.etLoginNum3, binding.etLoginNum4,
            binding.etLoginNum5, binding.etLoginNum6).zip(code.toList()).forEach { (box, c) -> box.setText(c.toString()) }
        click(binding.btLoginCheckCode)
    }

    /**
     * Peeking leaves the started intent in place, so waitUntil can call this repeatedly.
     */
    private fun startedMain() = shadowOf(controller.get()).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name

    @Test
    fun newUserSignsInWithTheSmsCodeAndRegistersAName() {
        val phone = "09121110001"
        sendNumber(phone)
        waitUntil { vm.loginState.value == LoginStatus.VERIFY }
        waitUntil { binding.clLoginVerify.visibility == View.VISIBLE && vm.timerTxt.value != null }

        typeCode(Backend.server.sms.lastCode(phone)!!)
        waitUntil { vm.loginState.value == LoginStatus.REGISTER }
        // The token is stored as soon as the code is accepted, before any name is registered.
        assertTrue(Paper.book().read<String>("u_t")!!.startsWith("bearer "))

        binding.etLoginName.setText("مریم")
        click(binding.btLoginSumbitRegister)
        waitUntil { startedMain() }
        assertEquals("مریم", Paper.book().read<String>("u_n"))
        assertEquals("مریم", Backend.server.state.userByPhone(phone)!!.fullName)
        // After handing over to MainActivity, the login screen finishes itself.
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun knownUserGoesStraightOn() {
        val phone = "09121110002"
        // Because this user already has a name, the REGISTER panel is skipped.
        Backend.server.state.userOrNew(phone).fullName = "علی"
        sendNumber(phone)
        waitUntil { vm.loginState.value == LoginStatus.VERIFY }
        typeCode(Backend.server.sms.lastCode(phone)!!)
        waitUntil { startedMain() }
        assertEquals("علی", Paper.book().read<String>("u_n"))
    }

    @Test
    fun smsRetrieverFillsTheCode() {
        val phone = "09121110003"
        Backend.server.state.userOrNew(phone).fullName = "رضا"
        sendNumber(phone)
        waitUntil { vm.loginState.value == LoginStatus.VERIFY }
        val sms = Backend.server.sms.sent.last { it.phone == phone }.text
        val intent = android.content.Intent(com.google.android.gms.auth.api.phone.SmsRetriever.SMS_RETRIEVED_ACTION)
            .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS, com.google.android.gms.common.api.Status.RESULT_SUCCESS)
            .putExtra(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE, sms)
        // No code is typed here: the broadcast carrying the SMS text must fill the code and sign
        // the user in on its own.
        controller.get().sendBroadcast(intent)
        waitUntil { startedMain() }
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        val phone = "09121110004"
        sendNumber(phone)
        waitUntil { vm.loginState.value == LoginStatus.VERIFY }
        val code = Backend.server.sms.lastCode(phone)!!
        // Picks a code that cannot match: "654321" if the real code is "123456", otherwise
        // "123456".
        typeCode(if (code == "123456") "654321" else "123456")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("کد وارد شده اشتباه است.", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginStatus.VERIFY, vm.loginState.value)
        // A refused code leaves no token stored.
        assertNull(Paper.book().read<String>("u_t"))
    }

    @Test
    fun shortNumberOrCodeIsNotSent() {
        sendNumber("0912111")
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(LoginStatus.LOGIN, vm.loginState.value)
        // The phone refuses the seven-digit number itself, so no SMS is ever sent to it.
        assertTrue(Backend.server.sms.sent.none { it.phone == "0912111" })

        val phone = "09121110005"
        // The number panel is still open, so the new number is typed without clicking past the
        // first panel again.
        binding.etLoginNumber.setText(phone)
        click(binding.btLoginSendNumber)
        waitUntil { vm.loginState.value == LoginStatus.VERIFY }
        val codesBefore = Backend.server.state.codes[phone]
        typeCode("123")
        // The first toast came from the short number, so a second toast marks the refusal of the
        // three-digit code.
        waitUntil { ShadowToast.shownToastCount() >= 2 }
        assertEquals(LoginStatus.VERIFY, vm.loginState.value)
        assertEquals("the code is still pending: no token call", codesBefore, Backend.server.state.codes[phone])
    }

    @Test
    fun backLeavesOnlyFromTheFirstPanel() {
        click(binding.btLoginLogin)
        controller.get().onBackPressed()
        assertEquals(LoginStatus.FIRST, vm.loginState.value)
        assertFalse(controller.get().isFinishing)
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
    }
}
