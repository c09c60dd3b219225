/*
 * Binds one feed post to a video cell that a Toro Container can play and pause as the list
 * scrolls. bind stores the post and picks its stream URI. initialize lazily builds an
 * ExoPlayerViewHelper for that URI and registers listeners; play and pause forward to the helper,
 * and release tears it down. Playback callbacks drive the buffering spinner and a viewing span:
 * onPlaying marks the span's start, and onPaused or onCompleted close it through recordView, which
 * stores a view event.
 */
package com.melrolix.app.controllers.home

import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.melrolix.app.R
import com.melrolix.app.application.App
import com.melrolix.app.database.EventEntity
import com.melrolix.app.database.EventOperation
import com.melrolix.app.database.Meta
import com.melrolix.app.model.response.Post
import com.melrolix.app.utilty.DelayedProgressBar

import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.exoplayer.ExoPlayerViewHelper
import im.ene.toro.exoplayer.Playable
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

class FeedViewHolder(private val view: View) : RecyclerView.ViewHolder(view),
        ToroPlayer,
        ToroPlayer.EventListener,
        Playable.EventListener {

    var helper: ExoPlayerViewHelper? = null
    private var mediaUri: Uri? = null
    private var toroPlayerEventListener: ToroPlayer.EventListener? = null
    var videoData: Post? = null
    var buffering: DelayedProgressBar? = null
    var playerView: PlayerView? = null
    /**
     * Start of the open viewing span in epoch millis; 0 means no span is open, which lets
     * recordView store each span at most once.
     */
    private var playStartTs = 0L

    init {
        buffering = view.findViewById(R.id.buffering1)
        playerView = view.findViewById(R.id.playerview)
    }


    override fun onPaused() {
        // Hiding the spinner here covers a pause during buffering, since listener only hides it on
        // STATE_READY.
        buffering?.visibility = View.GONE
        playerView!!.hideController()
        recordView()
    }

    override fun onCompleted() {
        // The view is recorded before the outer listener hears of completion. Only when such a
        // listener is set is the saved position replaced by -1, keeping the resume window and
        // volume, and getCurrentPlaybackInfo then returns that info.
        recordView()
        toroPlayerEventListener?.let {
            it.onCompleted()
            helper!!.latestPlaybackInfo = PlaybackInfo(helper!!.latestPlaybackInfo.resumeWindow, -1, helper!!.latestPlaybackInfo.volumeInfo)
        }
    }

    override fun getPlayerOrder(): Int {
        // The Container orders its players by this value, which is the adapter position here.
        return adapterPosition
    }

    override fun isPlaying(): Boolean {
        return helper != null && helper!!.isPlaying
    }

    override fun getPlayerView(): View {
        return playerView!!
    }

    override fun getCurrentPlaybackInfo(): PlaybackInfo {
        return helper?.latestPlaybackInfo ?: PlaybackInfo()
    }

    override fun wantsToPlay(): Boolean {
        // The cell wants to play once ToroUtil's visible-area value reaches 80 times the App's
        // density; for example, the threshold is 160 at density 2.0.
        return ToroUtil.visibleAreaOffset(this, itemView.parent) >=
                80 * App.instance!!.density
    }

    override fun isCurrentlyPaused(): Boolean {
        return false
    }

    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        if (mediaUri == null) return
        // The helper is built once and kept across initialize calls, so bind alone does not change
        // what an existing helper plays. A new mediaUri takes effect only after release has
        // cleared helper.
        if (helper == null) {
            helper = ExoPlayerViewHelper(this, mediaUri!!, null,
                    App.instance!!.exoCreator!!)
            // listener drives the spinner, and this object is registered under both event-listener
            // interfaces it implements, for the callbacks of each.
            helper!!.addEventListener(listener)
            helper!!.addPlayerEventListener(this)
            helper!!.addEventListener(this)
        }
        helper!!.initialize(container, playbackInfo)

    }

    override fun play() {
        helper?.play()
    }

    override fun pause() {
        helper?.pause()
    }

    override fun release() {
        if (helper != null) {
            helper!!.removeEventListener(listener)
            helper!!.removePlayerEventListener(this)
            helper!!.release()
            // Clearing helper makes the next initialize build a new one from the current mediaUri.
            helper = null
        }
    }

    override fun onPlaying() {
        // Resuming after a pause opens a new span; onPaused has already stored the earlier one.
        playStartTs = System.currentTimeMillis()
    }

    /**
     * Stores the view of this post that ends now, with when it started and how much of the video
     * was seen; EventOperation sends the stored views to the backend in batches.
     */
    private fun recordView() {
        val post = videoData ?: return
        if (playStartTs == 0L) return
        val player = playerView?.player
        // The percent seen is position over duration in Long arithmetic; 15000 ms of 60000 ms
        // gives 25. It is capped at 100 and is 0 when no player is attached or the duration is not
        // positive.
        val seen = if (player != null && player.duration > 0) (100 * player.currentPosition / player.duration).toInt().coerceAtMost(100) else 0
        val now = System.currentTimeMillis()
        EventOperation.event_put(EventEntity(post_id = post._id, event_type = "view", ts = now), Meta(post_id = post._id, start_ts = playStartTs, end_rs = now, seen_percent = seen))
        // Closing the span stops a pause that follows completion from storing the same view twice.
        playStartTs = 0L
    }

    override fun onBuffering() {
    }

    private val listener: Playable.DefaultEventListener = object : Playable.DefaultEventListener() {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Only the buffering and ready states touch the spinner; other states leave it as it
            // is.
            if (buffering != null) {
                if (playbackState == Player.STATE_BUFFERING) {
                    buffering!!.visibility = View.VISIBLE
                } else if (playbackState == Player.STATE_READY) {
                    buffering!!.visibility = View.GONE
                }
            }
            super.onPlayerStateChanged(playWhenReady, playbackState)
        }
    }


    fun bind(item: Post) {
        // Zoom fills the cell by cropping, and the controller hides 2000 ms after it is shown.
        playerView!!.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView!!.setControllerShowTimeoutMs(2000)

        videoData = item
        // A recycled holder must not keep the previous post's stream.
        mediaUri = null
        if (item.assets != null) {
            // The stream is only set up when the post carries MP4 renditions
            if (item.assets.mp4Urls != null && item.assets.mp4Urls?.isNotEmpty() == true) {
                mediaUri = Uri.parse(item.assets.hlsUrl)

            }
        }
    }


    /**
     * Only one outer listener is kept, and only its onCompleted is forwarded here.
     */
    fun setPlayerEventListener(listenerPlayer: ToroPlayer.EventListener) {
        toroPlayerEventListener = listenerPlayer
    }


    /**
     * These player callbacks need no handling in this cell.
     */
    override fun onFirstFrameRendered() {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onCues(cues: MutableList<Cue>) {
    }
}
