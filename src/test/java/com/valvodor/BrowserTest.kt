/*
 * Opens BrowserActivity with a "url" extra that points at a seeded profile page on the backend
 * replacement, and checks that the web view was asked to load it while the loading text is shown.
 * Robolectric's shadow web view renders nothing, so the page's content is fetched separately over
 * HTTP. The test then drives the web view client through a main-frame host-lookup error, a
 * successful page load and a retry click, checking the retry button and the loading text. Finally
 * it fills the shadow's history with two entries and checks that the first back press goes back
 * inside the web view and the second finishes the activity.
 */
package com.valvodor

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.valvodor.activity.BrowserActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 24: BrowserActivity showing a profile page of the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    @Test
    fun profilePageLoadsRetriesOnErrorAndGoesBackThroughItsHistory() {
        freshStart()
        val url = Backend.server.origin + "/profile/$PROFILE_ID"
        val other = Backend.server.origin + "/profile/$OTHER_PROFILE_ID"
        val activity = Robolectric.buildActivity(BrowserActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BrowserActivity::class.java).putExtra("url", url)).setup().get()
        // The shadow exposes the last loaded URL, the client and history control that the rest of
        // the test drives.
        val web = shadowOf(activity.findViewById<WebView>(R.id.wv))
        val loading = activity.findViewById<TextView>(R.id.tv_browser_loading)
        val retry = activity.findViewById<View>(R.id.iv_browser_retry)
        assertEquals(url, web.lastLoadedUrl)
        assertEquals("در حال بارگزاری ...", loading.text.toString())
        // what the web view gets from that address: the server's page of that profile
        val page = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.string()
        // The page body is the failure message, so a failed check prints what the server returned.
        assertTrue(page, page.contains(PROFILE_TITLE))

        // the host's part: the page fails to load ...
        web.webViewClient.onReceivedError(activity.findViewById(R.id.wv), mainFrame(url), object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertEquals(View.VISIBLE, retry.visibility)
        // ... and loads once the network is back
        web.performSuccessfulPageLoadClientCallbacks()
        retry.performClick()
        assertEquals(View.GONE, retry.visibility)
        // Idling the main looper runs the work posted by the retry click before the URL and the
        // text are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(url, web.lastLoadedUrl)
        assertEquals("", loading.text.toString())

        // the page history: that page, then a link on it; back goes through it first, then out
        web.pushEntryToHistory(url)
        web.pushEntryToHistory(other)
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * A minimal main-frame GET request for the error callback: no headers, no redirect, no user
     * gesture.
     */
    private fun mainFrame(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    companion object {
        // from the seed of the backend replacement
        const val PROFILE_ID = 1
        const val OTHER_PROFILE_ID = 2
        const val PROFILE_TITLE = "استودیو طراحی آرکا"
    }
}
