/*
 * Shows a video preview above a two-thumb range slider and a row with Cancel and Save buttons. The
 * owner calls the setters and then setVideoURI before the user acts. setVideoURI sets the slider's
 * bounds from the video's length and maxDuration. Save reads the slider and runs an FFmpeg stream
 * copy of the chosen span into destinationPath, then reports through the OnTrimVideoListener.
 */
package com.melrolix.app.utilty

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.VideoView
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.FFmpeg
import com.example.codecrackn.utilty.Functions
import com.google.android.material.slider.RangeSlider
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener
import java.io.File

/**
 * Trims a video: it previews the video, lets the user choose a range of at most the maximum
 * duration (in seconds) and, on Save, cuts that range into a new file in the destination folder
 * and hands its Uri to the listener; Cancel, or a cut that fails, calls the listener's
 * cancelAction.
 */
class K4LVideoTrimmer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    private val range = RangeSlider(context)
    private val saveButton = Button(context).apply { text = "Save" }
    private val cancelButton = Button(context).apply { text = "Cancel" }
    /**
     * The upper limit of a trim, in seconds. It is also the slider's end when no duration can be
     * read, and it is 0 until setMaxDuration is called.
     */
    private var maxDuration = 0
    private var listener: OnTrimVideoListener? = null
    private var source: Uri? = null
    private var destinationPath = ""

    init {
        val buttons = LinearLayout(context).apply {
            gravity = Gravity.END
            addView(cancelButton)
            addView(saveButton)
        }
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(videoView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
            addView(range)
            addView(buttons)
        })
        cancelButton.setOnClickListener { listener?.cancelAction() }
        saveButton.setOnClickListener { trim() }
    }

    fun setMaxDuration(seconds: Int) {
        maxDuration = seconds
    }

    fun setOnTrimVideoListener(listener: OnTrimVideoListener) {
        this.listener = listener
    }

    fun setDestinationPath(path: String) {
        destinationPath = path
    }

    fun setVideoURI(uri: Uri) {
        source = uri
        videoView.setVideoURI(uri)
        val duration = try {
            Functions.getVideoDuration(context, uri.toString())
        } catch (e: Exception) {
            -1
        }
        // An unreadable duration (-1 from the catch, or 0) falls back to maxDuration. With
        // maxDuration 15 and a duration of 40, the slider spans 0..40 with thumbs at 0 and 15.
        // With no duration it spans 0..15. With both at 0, the coercions to 1 still leave a valid
        // 0..1 slider.
        val end = if (duration > 0) duration else maxDuration
        range.valueFrom = 0f
        range.valueTo = maxOf(end, 1).toFloat()
        range.values = listOf(0f, minOf(end, maxDuration).toFloat().coerceAtLeast(1f))
    }

    private fun trim() {
        // Save does nothing until setVideoURI has given a source.
        val input = source?.path ?: return
        val start = range.values[0]
        // The span is capped again at maxDuration. Thumbs at 5 and 30 with maxDuration 15 give a
        // cut of length 15 starting at 5.
        val length = minOf(range.values[1] - start, maxDuration.toFloat())
        val folder = File(destinationPath)
        folder.mkdirs()
        // The millisecond timestamp in the name makes each cut a new file rather than reusing an
        // earlier one.
        val output = File(folder, "trimmed_${System.currentTimeMillis()}.mp4")
        // -ss before -i seeks the input, -t sets the length, -c copy copies the streams without
        // re-encoding, and -y overwrites an existing output. A success code hands the output path
        // to getResult; any other return code calls cancelAction.
        FFmpeg.executeAsync(
            arrayOf("-y", "-ss", start.toString(), "-i", input, "-t", length.toString(), "-c", "copy", output.path),
            ExecuteCallback { _, returnCode ->
                if (returnCode == RETURN_CODE_SUCCESS) listener?.getResult(Uri.parse(output.path))
                else listener?.cancelAction()
            }
        )
    }
}
