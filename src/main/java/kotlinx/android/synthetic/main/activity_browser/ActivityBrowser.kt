// The views of activity_browser, as the Kotlin Android Extensions plugin (gone since Kotlin 1.8) gave them.
package kotlinx.android.synthetic.main.activity_browser

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.valvodor.R

val Activity.wv: WebView get() = findViewById(R.id.wv)
val Activity.iv_browser_close: ImageView get() = findViewById(R.id.iv_browser_close)
val Activity.iv_browser_retry: ImageView get() = findViewById(R.id.iv_browser_retry)
val Activity.tv_browser_loading: TextView get() = findViewById(R.id.tv_browser_loading)
