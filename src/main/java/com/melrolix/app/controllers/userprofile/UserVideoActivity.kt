package com.melrolix.app.controllers.userprofile

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.melrolix.app.R

class UserVideoActivity : AppCompatActivity() {

    /**
     * Tracks whether this screen silenced the music stream, so the mute button toggles.
     */
    private var muted: Boolean = false
    /**
     * Music-stream level to restore on unmute.
     */
    private var currentVolume: Int = 0
    private var player: ExoPlayer? = null
    private lateinit var mAudioManager: AudioManager
    private var videoPath: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_video_fragment)
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        player = SimpleExoPlayer.Builder(this).build()
        videoPath = intent?.getStringExtra("videoPath")
        playVideoOnVideoView(videoPath)
        findViewById<ImageView>(R.id.tvBack).setOnClickListener {
            player!!.release()
            finish()
        }
        findViewById<ImageView>(R.id.ivMute).setOnClickListener {
            if (muted) unmuteVolume()
            else muteVolume()
        }
    }


    override fun onResume() {
        super.onResume()
        // Playback and the mute follow the foreground state: they resume here and stop in onPause.
        player?.playWhenReady = true
        if (muted) muteVolume()
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
        if (muted) mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    private fun muteVolume() {
        muted = true
        // The level is captured just before silencing so that unmute restores what the user last
        // had.
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // This changes the device-wide music stream, not only this player, and it stays at zero
        // until unmute runs or the screen pauses. Flag 0 shows no volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    private fun unmuteVolume() {
        muted = false
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
    }

    fun playVideoOnVideoView(url: String?) {
        videoPath = url
        player?.release()
        player = SimpleExoPlayer.Builder(this).build()
        // url comes from the videoPath extra and is played as a single progressive file.
        val mediaUri = Uri.parse(url)
        // Produces DataSource instances through which media data is loaded.
        val dataSourceFactory = DefaultDataSourceFactory(
            this.applicationContext, Util.getUserAgent(
                this, "Melrolix"
            )
        )
        // This is the MediaSource representing the media to be played.
        val videoSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaUri)

        // Prepare the player with the source.
        player!!.prepare(videoSource)

        findViewById<PlayerView>(R.id.videoView).setPlayer(player)
        // Zoom fills the view and crops the edges instead of letterboxing.
        findViewById<PlayerView>(R.id.videoView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        player!!.playWhenReady = true
    }
}
