/*
 * Shows a single web page inside the app. onCreate reads the "url" extra and hands it to
 * setupWebView, which installs the clients, configures the settings and loads the page. When a
 * page finishes, the loading label is cleared. A load error reveals a retry button that reruns
 * setupWebView with the same URL. Back first walks the WebView's history and leaves the screen
 * only when there is nothing left to go back to.
 */
package com.valvodor.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.valvodor.R
import kotlinx.android.synthetic.main.activity_browser.*

class BrowserActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browser)

        // Without extras there is no URL to load, so the screen closes at once; return keeps the
        // rest of onCreate from running on an activity that is already finishing.
        if (intent?.extras == null) {
            finish()
            return
        }

        val url = intent?.extras?.getString("url")!!

        setupWebView(url)

        iv_browser_close.setOnClickListener {
            finish()
        }
    }

    private fun setupWebView(url: String){
        wv.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                runOnUiThread {
                    tv_browser_loading.text = ""
                }
            }
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                iv_browser_retry.visibility = View.VISIBLE
                iv_browser_retry.setOnClickListener {
                    iv_browser_retry.visibility = View.GONE
                    tv_browser_loading.text = "در حال بارگزاری ..."
                    // url here is the setupWebView parameter, not a callback argument, so a retry
                    // reloads the original address and re-applies the clients and settings.
                    setupWebView(url)
                }
            }
        }

        wv.webChromeClient = WebChromeClient()

        wv.settings.apply {
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = false
            builtInZoomControls = false
            displayZoomControls = false
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        wv.loadUrl(url)
    }

    override fun onBackPressed() {
        if (wv.canGoBack()) {
            wv.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
