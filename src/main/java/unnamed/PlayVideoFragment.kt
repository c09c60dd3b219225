/*
 * Takes a video path from the fragment arguments and passes it on to UploadVideoFragment: small
 * files go at once, and larger files are first re-encoded with FFmpeg on a background call. Fields
 * shared across the lifecycle hold an ExoPlayer whose playback follows resume and pause, and a
 * mute state that lowers the device music stream and restores the saved level on pause or unmute.
 * Each path to the upload screen releases the player first. A back press only counts when it is
 * repeated within 2000 ms.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.FFmpeg
import com.example.codecrackn.utilty.Functions
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.melrolix.app.R
import com.melrolix.app.controllers.uploadvideo.IOnBackPressed
import com.melrolix.app.controllers.uploadvideo.UploadVideoFragment
import com.melrolix.app.widgets.TypefaceTextView

import java.io.File

class PlayVideoFragment : Fragment(), IOnBackPressed {
    private var mBackPressed: Long = 0
    private lateinit var mAudioManager: AudioManager
    private var currentVolume = 0
    private var player: ExoPlayer? = null
    private var muted = false
    private var videoPath: String? = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_play_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The music stream level is read once here, so a pause before any mute restores this
        // starting level.
        mAudioManager = activity?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

        player = SimpleExoPlayer.Builder(activity!!).build()
        videoPath = arguments?.getString("videoPath")

        // Small files are uploaded as they are; larger ones are compressed first.
        val file_size = File(videoPath).length()
        Log.e("file size", (file_size / 1024).toString())
        // Sizes are in whole KiB. For example, 8,000,000 bytes / 1024 gives 7812, which is over
        // 6000, so the file is compressed; 5,000,000 bytes gives 4882 and is sent on unchanged.
        if (file_size / 1024 > 6000)
            executeFFMPEGCommands()
        else
            navigateToUploadVideoFragment()

        // Sends whatever videoPath holds at tap time, so this is the compressed file's path only
        // if FFmpeg has already succeeded.
        requireView().findViewById<TypefaceTextView>(R.id.tvNext).setOnClickListener {
            player!!.release()
            val frag = UploadVideoFragment()
            val bundle = Bundle()
            bundle.putString(
                "videoPath",
                videoPath //Physical storage Path
            )
            frag.arguments = bundle //data being send to UploadVideoFragment

            activity!!.supportFragmentManager.beginTransaction().replace(R.id.root, frag).commit()
        }

        requireView().findViewById<TypefaceTextView>(R.id.tvBack).setOnClickListener {
            player!!.release()
            activity?.onBackPressed()
        }

        // The single icon toggles between the two states; `muted` records which one is active.
        requireView().findViewById<ImageView>(R.id.ivMute).setOnClickListener {
            if (muted)
                unmuteVolume()
            else
               muteVolume()
        }
    }

    private fun executeFFMPEGCommands() {
        val randomNumber = (0..99999).random()
        // Swaps the text after the last dot for an underscore, a random number and ".mp4". For
        // example, /x/clip.mov becomes /x/clip_4217.mp4, written beside the source file.
        val outputVideoPath = videoPath?.substring(0, videoPath!!.lastIndexOf(".")) + '_' + randomNumber + ".mp4"

        // The scale filter shrinks the video to fit within 720x1280 and never enlarges it, because
        // of min(1, ...). Each side is rounded down to an even number. For example, 1920x1080
        // gives a factor of min(0.375, 1.185) = 0.375, which yields 720x405 and then 720x404.
        FFmpeg.executeAsync(
            arrayOf(
                "-y",
                "-i",
                videoPath,
                "-c:v",
                "h264",
                "-metadata:s:v:0",
                "rotate=0",
                "-vf",
                "scale='trunc(min(1,min(720/iw,1280/ih))*iw/2)*2':'trunc(min(1,min(720/iw,1280/ih))*ih/2)*2'",
                "-crf",
                "23",
                outputVideoPath
            ),
            ExecuteCallback { executionId, returnCode ->
                if (returnCode == RETURN_CODE_SUCCESS) {
                    // The path is replaced before navigating so that the upload screen receives
                    // the re-encoded file. A cancelled or failed run only logs, and the fragment
                    // stays on screen.
                    videoPath = outputVideoPath
                    navigateToUploadVideoFragment()
                    Log.i(
                        Config.TAG,
                        "Async command execution completed successfully."
                    )
                } else if (returnCode == RETURN_CODE_CANCEL) {
                    Log.i(
                        Config.TAG,
                        "Async command execution cancelled by user."
                    )
                } else {
                    Log.i(
                        Config.TAG,
                        String.format(
                            "Async command execution failed with rc=%d.",
                            returnCode
                        )
                    )
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Playback and the mute follow the fragment's visibility: they start on resume and stop on pause.
        player?.playWhenReady = true
        // Mutes again after a resume. Because the pause put the saved level back, muteVolume saves
        // that level again before setting the stream to 0.
        if (muted) muteVolume()
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
        // Puts the device volume back while the fragment is away, leaving `muted` true so the next
        // resume mutes again.
        if (muted) mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    /**
     * This changes the device-wide music stream, not just this player. The level is saved first so
     * unmuteVolume, or a pause, can restore it.
     */
    private fun muteVolume() {
        muted = true
        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    /**
     * Restores the level saved by the last muteVolume call, or the level read when the view was
     * created if no mute has happened.
     */
    private fun unmuteVolume() {
        muted = false
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0)
    }

    fun navigateToUploadVideoFragment() {
        player!!.release()
        val frag = UploadVideoFragment()
        val bundle = Bundle()
        bundle.putString(
            "videoPath",
            videoPath //Physical storage Path
        )
        frag.arguments = bundle //data being send to UploadVideoFragment

        // Uses commitAllowingStateLoss because this can run from the FFmpeg callback after the
        // state is saved, where commit() would throw; once the fragment has left, nothing is replaced.
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.root, frag)
            ?.commitAllowingStateLoss()
    }

    /**
     * Builds a new player for the given path, streams it as a progressive source through a default
     * data source, attaches it to the PlayerView and starts playback. The new player replaces the
     * `player` field, so later release calls act on it.
     */
    fun playVideoOnVideoView(path: String?) {
        this.videoPath = path
        player = SimpleExoPlayer.Builder(activity!!).build()

        val videoUri: Uri = Uri.parse(path)

        val dataSourceFactory: DataSource.Factory = DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(requireContext(), "Melrolix")
        )

        val videoSource: MediaSource =
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(videoUri)

        player!!.prepare(videoSource)
        requireView().findViewById<PlayerView>(R.id.videoView).player = player
        player!!.playWhenReady = true
    }

    override fun onBackPressed(): Boolean {
        // For example, a first press at 10,000 ms stores that time, and a second press at 11,500
        // ms passes because 12,000 > 11,500. A second press at 12,500 ms fails, shows the toast
        // again and restarts the 2000 ms window.
        if (mBackPressed + 2000 > System.currentTimeMillis()) {
            player!!.release()
            return true
        } else {
            Functions.showToast(requireContext(), "Tap Again To Exit")
            mBackPressed = System.currentTimeMillis()
            return false
        }
    }
}
