// The views of activity_video, as the Kotlin Android Extensions plugin (gone since Kotlin 1.8) gave them.
package kotlinx.android.synthetic.main.activity_video

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.valvodor.R

val Activity.video_view: PlayerView get() = findViewById(R.id.video_view)
val Activity.iiv_fullscreen: ImageView get() = findViewById(R.id.iiv_fullscreen)
val Activity.anim: View get() = findViewById(R.id.anim)
val Activity.iv_refresh: ImageView get() = findViewById(R.id.iv_refresh)
