/*
 * Drives the app's push-message service the way the system would, and checks what each kind of
 * data message leaves behind: settings in AppConfig, one posted notification and the intent its
 * tap carries, or nothing at all. Every test starts from freshStart and a sign-in as the test's
 * phone user, so messages arrive for a signed-in user unless a test deletes the stored token.
 * deliver builds a RemoteMessage from key-value pairs and runs it off the main thread. posted
 * waits for exactly one notification, and openedIntent reads back the saved tap intent. Some tests
 * then launch SplashActivity or MainActivity to check the screen that the result leads to.
 */
package com.valvodor

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.valvodor.activity.MainActivity
import com.valvodor.activity.SplashActivity
import com.valvodor.helper.AppConfig
import com.valvodor.stubs.png
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

/** Job 23: data messages as the system hands them to MyFirebaseMessagingService, and the FCM token. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PushTest {
    /**
     * Signed in by setUp and looked up again on the backend in the token test, so both uses must
     * keep the same value.
     */
    private val phone = "09125550023"
    /**
     * These are getters rather than stored values, so each test reads the application, its
     * NotificationManager and that manager's shadow as Robolectric set them up for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val notifications get() = shadowOf(manager)
    /**
     * One service per test instance, created on first use and shared by deliver and the token
     * test; the controller's create() has run onCreate before any message reaches it.
     */
    private val service by lazy { Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get() }

    /**
     * The sign-in provides the stored user token, and aSignedOutUsersMessageIsDropped removes that
     * token to test the opposite case.
     */
    @Before
    fun setUp() {
        freshStart()
        signIn(phone)
    }

    /** As the system does: on the service's own worker thread, not the main thread. */
    private fun deliver(vararg data: Pair<String, String>) {
        // Each pair becomes a string extra of the Bundle, which RemoteMessage exposes as its data
        // map; for example, "type" to "blog" is read back as data["type"] == "blog".
        val message = RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })
        // Copied to a local so the worker thread uses the service already created here, instead of
        // running the lazy creation on that thread.
        val service = service
        var failure: Throwable? = null
        // A throw on the worker thread would otherwise be lost, so it is caught and kept, and
        // join() makes sure onMessageReceived has returned before the check below.
        Thread { try { service.onMessageReceived(message) } catch (e: Throwable) { failure = e } }.apply { start(); join() }
        // Rethrown on the test thread so the test fails with the service's own error.
        failure?.let { throw it }
    }

    private fun posted(): Notification {
        // Posting can complete after deliver has returned, so this polls instead of reading the
        // list at once.
        waitUntil { notifications.allNotifications.isNotEmpty() }
        // single() fails when the manager holds several notifications, so
        // blogAndLinkNotificationsOpenThePostAndTheLink passes only if the link notification takes
        // the blog one's place.
        return notifications.allNotifications.single()
    }

    /** What a tap opens; from targetSdk 31 the system accepts only immutable (or mutable) ones. */
    private fun Notification.openedIntent(): Intent =
        shadowOf(contentIntent).also { assertTrue(it.isImmutable) }.savedIntent

    /**
     * Version "204" against "before" "203", with forceUpdate true, must set both the new-version
     * flag and the forced flag; the message text must then appear in the dialog that
     * SplashActivity shows.
     */
    @Test
    fun remoteConfigForceUpdateShowsTheSplashDialog() {
        AppConfig.setFirstOpen(); AppConfig.setFirsVersion()   // as after an earlier launch
        deliver("type" to "RemoteConfig", "appVersion" to "204", "forceUpdate" to "true", "before" to "203",
            "forceUpdateMessage" to "نسخه ۲.۰.۴ را نصب کنید", "isCommentsActive" to "false")
        assertTrue(AppConfig.isNewVersionAvailable() && AppConfig.isForceUpdate())
        assertFalse(AppConfig.isCommentsActive())

        // setup() takes the splash through create, start and resume; the dialog can appear later
        // than that, hence the wait.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("نسخه ۲.۰.۴ را نصب کنید",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_forceUpdateMessage).text.toString())
    }

    /**
     * Only "before" differs from the previous test (202 instead of 203), so the line between
     * forcing and not forcing lies between those two values.
     */
    @Test
    fun forceUpdateBeforeAnOlderVersionIsIgnored() {
        deliver("type" to "RemoteConfig", "appVersion" to "204", "forceUpdate" to "true", "before" to "202")
        assertTrue(AppConfig.isNewVersionAvailable())
        assertFalse(AppConfig.isForceUpdate())
    }

    @Test
    fun aSignedOutUsersMessageIsDropped() {
        // With the stored user token "u_t" gone, both a settings message and a blog message must
        // leave no trace.
        Paper.book().delete("u_t")
        deliver("type" to "RemoteConfig", "serverIsDown" to "true")
        deliver("type" to "blog", "id" to "3", "title" to "مطلب تازه")
        assertFalse(AppConfig.isServerDown())
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun projectNotificationWithCoverOpensTheProject() {
        // Like every data value, the id is sent as a string; it must come back as the Int extra
        // "notifyId".
        deliver("type" to "project", "id" to "$PROJECT_ID", "title" to "پروژه تازه", "description" to "نمای داخلی", "cover" to COVER)
        val intent = posted().openedIntent()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(PROJECT_ID, intent.getIntExtra("notifyId", 0))
        assertEquals(COVER, intent.getStringExtra("cover"))
        // The default is true, so a missing extra fails the assertion instead of passing on a
        // default false.
        assertFalse(intent.getBooleanExtra("isBlog", true))

        // Launching MainActivity with the tapped intent must lead its NavController to the project
        // detail.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val nav = main.host.navController
        waitUntil { nav.currentDestination?.id == R.id.detailFragment }
    }

    @Test
    fun blogAndLinkNotificationsOpenThePostAndTheLink() {
        deliver("type" to "blog", "id" to "$POST_ID", "title" to "مطلب تازه")
        val blog = posted().openedIntent()
        assertTrue(blog.getBooleanExtra("isBlog", false))
        assertEquals(POST_ID, blog.getIntExtra("notifyId", 0))
        assertEquals("مطلب تازه", blog.getStringExtra("notifyTitle"))

        // A link message must become an ACTION_VIEW intent on the given URL, not an intent to
        // MainActivity.
        deliver("type" to "link", "title" to "جشنواره", "link" to "https://www.app.example/festival")
        val link = posted().openedIntent()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals("https://www.app.example/festival", link.dataString)
    }

    @Test
    fun chatNotificationIsSkippedForTheOpenConversation() {
        // Kept as an array so the identical message can be delivered twice.
        val message = arrayOf("type" to "chat", "id" to "contractor-2", "message" to "سلام", "name" to "گروه معماری نقش", "avatar" to AVATAR)
        deliver(*message)
        val intent = posted().openedIntent()
        // The default is false, so the tap intent must carry "notify" set to true.
        assertTrue(intent.getBooleanExtra("notify", false))
        // Cleared so that the second delivery can be judged by an empty list.
        manager.cancelAll()

        Paper.book().write("chat_id", "contractor-2")   // as BaseChatVM does when that chat opens
        deliver(*message)   // the avatar is in Glide's memory cache now, so a post would be at once
        // Idling the main looper runs anything queued there, so the empty list shows that the
        // message for the open chat was skipped and not merely delayed.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aNewTokenIsSentWhenTheMainScreenStarts() {
        // The token must be stored in AppConfig at once, before any screen starts.
        service.onNewToken("fcm-token-23")
        assertEquals("fcm-token-23", AppConfig.getFcmToken())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The resend flag turning false is the sign that MainActivity has sent the token; the
        // backend's record for the same phone must then hold it.
        waitUntil { !AppConfig.isNeedResendToken() }
        assertEquals("fcm-token-23", Backend.server.state.userByPhone(phone)!!.pushToken)
    }

    companion object {
        // from the seed of the backend replacement: project 3 (its first image is 31), post 4
        const val PROJECT_ID = 3
        const val POST_ID = 4
        /**
         * Getters, so every read asks the backend afresh while holding the lock on its shared
         * state object.
         */
        val COVER get() = Backend.server.let { synchronized(it.state) { it.png("31") } }
        val AVATAR get() = Backend.server.let { synchronized(it.state) { it.png("profile-2") } }
    }
}
