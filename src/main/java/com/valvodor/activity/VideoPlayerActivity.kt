/*
 * Plays one video full screen with ExoPlayer, from the "url" extra of the launching intent.
 * onCreate reads the extras and wires the close button. The player is built in onStart or
 * onResume, depending on SDK level, and is released in onStop. playbackPosition carries the
 * position from one player instance to the next. A listener turns ExoPlayer callbacks into
 * currentState, and check() then shows the loading animation or the refresh icon to match.
 */
package com.valvodor.activity

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import com.valvodor.R
import com.valvodor.adapter.blog.STATE_BUFFERING
import com.valvodor.adapter.blog.STATE_ENDED
import com.valvodor.adapter.blog.STATE_NONE
import com.valvodor.adapter.blog.STATE_NO_BUFFERING
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.util.Util
import kotlinx.android.synthetic.main.activity_video.*

class VideoPlayerActivity : AppCompatActivity() {

    //region Variables
    private var orientation = 0;
    private var baseVideoUrl = "";
    private var videoTitle = "";
    private lateinit var player: SimpleExoPlayer
    private var onRequestingPermission = false;
    // 0: idle, 4: error or ended (refresh shown), 5: ready or paused, 6: loading (progress shown)
    private var currentState = STATE_BUFFERING;
    // Where the released player stood, so the next one goes on from there.
    private var playbackPosition = 0L;
    //endregion

    //region Override Methods
    override fun onStart() {
        super.onStart()

        if (Util.SDK_INT > 23) {
            // No player is built while onRequestingPermission is set.
            if (onRequestingPermission) return
            initializePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // The immersive flags are set again on every resume, not only once.
        hideSystemUi();

        if (Util.SDK_INT <= 23) {
            if (onRequestingPermission) return
            initializePlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the screen on for as long as this window is shown.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // If inflating the layout throws OutOfMemoryError, the activity shows a long toast and
        // closes instead of carrying on without views.
        try {
            setContentView(R.layout.activity_video)
        } catch (error: OutOfMemoryError) {
            Toast.makeText(this, "حافظه موقت گوشی شما پر است.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // With no intent or no extras there is nothing to play, so the activity closes.
        if (intent == null || intent.extras == null) {
            finish();
            return;
        }

        // Both keys are read with !!, so a missing "url" or "title" throws here.
        baseVideoUrl = intent.extras!!.getString("url")!!;
        videoTitle = intent.extras!!.getString("title")!!;

        // Tapping the fullscreen icon (set to the exit image in initializePlayer) simply closes
        // the activity.
        iiv_fullscreen.setOnClickListener {
            finish();
        }
    }

    override fun onStop() {
        super.onStop()
        // The player is released on every stop, and the next onStart or onResume builds a new one
        // that starts at the position kept here.
        playbackPosition = player.currentPosition;
        player.release();
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        orientation = newConfig.orientation

    }
    //endregion

    //region Methods
    private val playerListener = object : Player.Listener{
        // Handles play-intent changes. Playing, or wanting to play, while the player is buffering
        // means loading; neither means STATE_NO_BUFFERING. An error is checked last, so it
        // overrides anything set earlier in the same batch.
        override fun onEvents(_player: Player, event: Player.Events) {
            super.onEvents(_player, event)

            if (event.contains(Player.EVENT_IS_PLAYING_CHANGED) || event.contains(Player.EVENT_PLAY_WHEN_READY_CHANGED)) {
                if (_player.isPlaying || _player.playWhenReady) {
                    if(player.playbackState == Player.STATE_BUFFERING) {
                        currentState = STATE_BUFFERING
                    }
                } else {
                    currentState = STATE_NO_BUFFERING
                }
            }

            if (event.contains(Player.EVENT_PLAYER_ERROR))
                currentState = STATE_ENDED

            check();
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)

            // Buffering counts as loading only while nothing is playing. For example, a stall with
            // isPlaying false shows the animation. Ready, idle and ended map straight to their
            // states.
            when(playbackState){
                Player.STATE_BUFFERING-> {
                    if(!player.isPlaying) {
                        currentState = STATE_BUFFERING
                    }
                }
                Player.STATE_READY-> currentState = STATE_NO_BUFFERING
                Player.STATE_IDLE-> currentState = STATE_NONE
                Player.STATE_ENDED-> currentState = STATE_ENDED
            }

            check();
        }
    }

    // A new player is built each time, because onStop releases the old one.
    private fun initializePlayer() {
        orientation = resources.configuration.orientation
        iiv_fullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        player = SimpleExoPlayer.Builder(this).build()
        video_view.player = player;

        val mediaItem = MediaItem.fromUri(baseVideoUrl)
        player.setMediaItem(mediaItem);
        // Seeks before prepare, so a rebuilt player resumes where the last one stopped; on the
        // first start the position is 0.
        player.seekTo(playbackPosition);
        player.prepare()
        player.play();

        player.addListener(playerListener);
    }

    private fun hideSystemUi() {
        val decorView = window.decorView
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        actionBar?.hide()
    }

    // Only the loading animation follows STATE_BUFFERING, and only the refresh icon follows
    // STATE_ENDED; every other state hides both. A view is changed only when its visibility
    // differs.
    private fun check(){
        if (anim.isVisible != (currentState == STATE_BUFFERING)) {
            anim.isVisible = currentState == STATE_BUFFERING
        }

        if (iv_refresh.isVisible != (currentState == STATE_ENDED)) {
            iv_refresh.isVisible = currentState == STATE_ENDED
        }
    }
    //endregion
}
