/*
 * Streams a file as an upload request body while reporting progress. writeTo copies the file to
 * the sink in 2048-byte chunks and, after each chunk, posts a ProgressUpdater to the main thread.
 * That updater turns the bytes sent so far into a percentage for the listener. uploadStart fires
 * when the body is constructed, before any bytes are written.
 */
package com.melrolix.app.networks

import android.os.Handler
import android.os.Looper
import com.squareup.okhttp.MediaType
import com.squareup.okhttp.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream
import java.io.IOException

class ProgressRequestBody(private val file: File, private val listener: UploadCallbacks) : RequestBody() {

    interface UploadCallbacks {

        fun uploadStart()

        fun onProgressUpdate(percentage: Int)

        fun onError()

        fun onFinish()
    }

    override fun contentType(): MediaType {
        return MediaType.parse("video/*")
    }

    @Throws(IOException::class)
    override fun contentLength(): Long {
        return file.length()
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val fileLength = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        FileInputStream(file).use { `in` ->
            val handler = Handler(Looper.getMainLooper())
            var uploaded: Long = 0
            var read: Int
            read = `in`.read(buffer)
            while (read != -1) {
                uploaded += read.toLong()
                sink.write(buffer, 0, read)
                // A runnable is queued per chunk on the main looper, so callbacks can arrive after
                // writeTo returns.
                handler.post(ProgressUpdater(uploaded, fileLength))
                read = `in`.read(buffer)
            }
        }
    }

    private inner class ProgressUpdater(private val mUploaded: Long, private val mTotal: Long) : Runnable {

        override fun run() {
            try {
                // Integer division truncates, so 1024 of 4096 bytes gives 25, and onFinish fires
                // only for the chunk that reaches 100; a zero total throws ArithmeticException,
                // reported through onError.
                val percentage = (100 * mUploaded / mTotal).toInt()
                if (percentage == 100) {
                    listener.onFinish()
                } else {
                    listener.onProgressUpdate(percentage)
                }

            } catch (ex: ArithmeticException) {
                listener.onError()
                ex.printStackTrace()
            }

        }
    }

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 2048
    }

    init {
        // This runs during construction, so the listener hears of the start before the body is
        // handed to any request.
        listener.uploadStart()
    }
}
