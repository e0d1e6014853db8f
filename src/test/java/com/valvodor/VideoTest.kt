package com.valvodor

import android.content.Intent
import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.valvodor.activity.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Job 25: the full-screen player for a video of the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @Test
    fun playerShowsTheLoaderThenRetryWhenItCannotPlayAndCloses() {
        freshStart()
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra("url", VIDEO).putExtra("title", "ویدیو")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).create()
        val activity = controller.get()
        val loader = activity.findViewById<View>(R.id.anim)
        val retry = activity.findViewById<View>(R.id.iv_refresh)
        assertEquals(View.VISIBLE, loader.visibility)
        assertEquals(View.GONE, retry.visibility)
        controller.start().postCreate(null).resume().visible()   // the player starts

        // the player's own error path: the source answers 404
        waitUntil { retry.visibility == View.VISIBLE }
        assertTrue(loader.visibility != View.VISIBLE)
        assertTrue(ShadowLog.getLogsForTag("ExoPlayerImplInternal").any { it.msg.startsWith("Playback error") })

        activity.findViewById<View>(R.id.iiv_fullscreen).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun afterTheAppWasLeftThePlayerGoesOnWhereItStood() {
        freshStart()
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java)
            .putExtra("url", Backend.server.origin + "/files/sample.mp4").putExtra("title", "ویدیو")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val view = controller.get().findViewById<PlayerView>(R.id.video_view)
        view.player!!.seekTo(2000)
        val at = view.player!!.currentPosition
        controller.pause().stop()   // another app comes in front
        controller.start().resume()   // and the user comes back
        assertTrue(at > 0)
        assertEquals(at, view.player!!.currentPosition)
        controller.pause().stop()
    }

    companion object {
        /** A blog video that the server no longer has (its seeded one, /files/sample.mp4, has no track
         *  that a decoder here could play, so the player runs to its end: state 4 too, but no error). */
        val VIDEO get() = Backend.server.origin + "/files/video/removed.mp4"
    }
}
