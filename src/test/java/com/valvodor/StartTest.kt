/*
 * Robolectric tests that start SplashActivity as the launcher would and follow the intent it fires
 * or the dialog it shows. Each test begins from empty storage. Some tests first set AppConfig
 * flags or sign a user in, and these must be in place before startSplash, because the splash reads
 * them while it starts. startSplash holds the test until the splash has either routed onward and
 * finished or shown a dialog. The tests then check which screen comes next and what the dialogs
 * do.
 */
package com.valvodor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valvodor.activity.LoginActivity
import com.valvodor.activity.MainActivity
import com.valvodor.activity.SplashActivity
import com.valvodor.helper.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Job 1: the app's start, from the launcher activity. Also the README's start command. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    /**
     * Clears storage before every test, so a user stored by signIn in one test cannot send a later
     * test's splash to MainActivity.
     */
    @Before
    fun setUp() = freshStart()

    /**
     * The dialog cases start no activity, so waiting for a started activity there would only end
     * at waitUntil's 60 s timeout.
     */
    private fun startSplash(waitForDialog: Boolean = false): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        if (waitForDialog) waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // the splash finishes from its own thread: that, too, must be done before the test ends
        else waitUntil { shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing }
        return splash
    }

    @Test
    fun appStartsAtTheLoginScreen() {
        // peekNextStartedActivity in startSplash leaves the intent queued, so nextStartedActivity
        // still finds it here and removes it.
        val next = shadowOf(startSplash()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)

        // Starts LoginActivity from the splash's own intent, so it gets the same extras the real
        // launch would.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        val texts = visibleTexts(login.window.decorView)
        // On failure, the message lists every visible text that was found.
        assertTrue(texts.toString(), "ورود" in texts && "ثبت نام" in texts)

        // The path is relative to the working directory, so the target folder must already exist
        // or outputStream throws.
        val picture = File("target/start-screen.png")
        val root = login.window.decorView
        // Uses the sizes from setup()'s layout; createBitmap throws if either is 0. NATIVE
        // graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Backend replacement at ${Backend.server.baseUrl}")
        println("Reached ${login.javaClass.simpleName}, showing: ${texts.joinToString(" | ")}")
        println("Picture of the screen: ${picture.absolutePath}")
    }

    @Test
    fun aStoredUserGoesToTheMainScreen() {
        // The user is stored before the splash is built, since the splash decides the route while
        // it starts.
        signIn()
        val next = shadowOf(startSplash()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun backDuringTheSplashOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        controller.get().onBackPressed()
        controller.pause().stop().destroy()
        // This is real time, because the splash's wait runs off the main thread; idle() then runs
        // anything it posted back.
        Thread.sleep(2500)   // past the splash's 1500 ms
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun forceUpdateDialogSendsToTheMarketThenTheWebThenAToast() {
        // Without this, the first-open handling clears the flags set below, as
        // firstOpenClearsStaleFlags shows.
        forgetFirstOpen()
        AppConfig.setNewVersionAvailable(true)
        AppConfig.setForceUpdate(true)
        AppConfig.setForceUpdateMessage("نسخه جدید")
        val splash = startSplash(waitForDialog = true)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("نسخه جدید", dialog.findViewById<TextView>(R.id.tv_forceUpdateMessage).text.toString())

        dialog.findViewById<View>(R.id.tv_ok).performClick()
        // By default Robolectric records an intent without checking that anything can open it, so
        // the market link is accepted.
        assertEquals("market://details?id=com.valvodor", shadowOf(splash).nextStartedActivity.dataString)

        // with nothing on the device to open either link, a toast asks for a manual update
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The same dialog is clicked again; now unresolvable intents throw, so both links fail and
        // the toast follows.
        dialog.findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("بروزرسانی"))
    }

    @Test
    fun serverDownDialogClosesTheApp() {
        forgetFirstOpen()
        AppConfig.setServerDown(true)
        val splash = startSplash(waitForDialog = true)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun firstOpenClearsStaleFlags() {
        // No forgetFirstOpen here, so this flag is stale and the splash goes on to login as usual.
        AppConfig.setServerDown(true)
        val next = shadowOf(startSplash()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    /** As after an earlier launch of this version, so the splash keeps the stored flags. */
    private fun forgetFirstOpen() {
        AppConfig.setFirstOpen()
        AppConfig.setFirsVersion()
    }

    /**
     * A hidden view hides its whole subtree, children are read depth-first in order, and blank
     * texts are skipped; a GONE layout holding "ورود" adds nothing.
     */
    private fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
