/*
 * Runs in the background under WorkManager to compress a picked video with FFmpeg and publish it
 * as a post. The video path and tags come from the input data, and the control flow is a chain:
 * compressVideo, then getVideoUploadURL, then uploadVideo, then createPost. Each step returns its
 * Result or hands off to the next, and any step can end in success or failure. One notification,
 * keyed by the ID chosen in doWork, is reused across every stage. Its builder and manager are set
 * up in createNotification, so that call must come before any stage updates the notification.
 */
package com.melrolix.app.controllers.uploadvideo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Build
import android.provider.MediaStore
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import com.example.codecrackn.networks.NetworkService
import com.melrolix.app.R
import com.melrolix.app.model.response.CreatePostModel
import com.melrolix.app.model.response.VideoUploadURL

import java.io.File
import java.util.Random

import okhttp3.MediaType
import okhttp3.RequestBody

@Suppress("DEPRECATION")
class UploadVideoWorker(val context: Context, params: WorkerParameters) : Worker(context, params) {

    private lateinit var builder: NotificationCompat.Builder
    private lateinit var notificationManager: NotificationManagerCompat

    override fun doWork(): Result {
        createNotificationChannel()
        // Gives an ID from 10 to 10009, so concurrent uploads usually get separate notifications.
        val notifyID = Random().nextInt(10000) + 10
        return try {
            // Any exception thrown further down the chain ends up here and is reported as a
            // failure titled "Video Upload".
            compressVideo(notifyID)
        } catch (e: Exception) {
            failure(notifyID, "Video Upload")
        }
    }

    private fun compressVideo(notifyID: Int): Result {
        // A missing key turns into the literal string "null" here, because the nullable value is
        // converted with toString.
        val path = inputData.keyValueMap["videoPath"].toString()
        val file = File(path)
        createNotification(notifyID, file.name)
        val number: Int = (0..99999).random()
        val lastDot: Int = path.lastIndexOf(".")
        // Puts the compressed copy next to the source with a random suffix; for example, /x/a.mov
        // with 42 becomes /x/a_42.mp4. A path with no dot makes substring throw, which doWork
        // catches.
        val destUri = "${path.substring(0, lastDot)}_${number}.mp4"

        // Re-encode to H.264, scaled down to fit within 720x1280
        val exe = arrayOf("-y", "-i", path, "-metadata:s:v:0", "rotate=0", "-vf", "scale='trunc(min(1,min(720/iw,1280/ih))*iw/2)*2':'trunc(min(1,min(720/iw,1280/ih))*ih/2)*2'", "-crf", "23", "-preset", "veryfast", "-vcodec", "libx264", destUri)

        // The scale factor is capped at 1, so videos are never upscaled, and trunc(x/2)*2 keeps
        // both sides even for libx264. For example, 1080x1920 gives a factor of 0.667 and an
        // output of 720x1280. The call is synchronous and blocks this worker thread.
        val rc = FFmpeg.execute(exe)

        return if (rc == RETURN_CODE_SUCCESS) {
            Log.i("mobile-ffmpeg", "Command execution completed successfully.")
            // From here on, the compressed file is what gets uploaded; it is deleted once the run ends.
            try { getVideoUploadURL(notifyID, destUri) } finally { File(destUri).delete() }
        } else if (rc == RETURN_CODE_CANCEL) {
            Log.i("mobile-ffmpeg", "Command execution cancelled by user.")
            failure(notifyID, "Video Compression")
        } else {
            Log.i("mobile-ffmpeg", String.format("Command execution failed with rc=%d and the output below.", rc))
            Config.printLastCommandOutput(Log.INFO)
            failure(notifyID, "Video Compression")
        }
    }

    private fun getVideoUploadURL(notifyID: Int, videoPath: String): Result {
        val file = File(videoPath)
        // An indeterminate bar is shown because the upload's progress is not tracked. The name
        // sent to the server is the compressed file's name.
        builder.setContentTitle(file.name).setContentText("Upload in progress").setProgress(100, 0, true)
        notificationManager.notify(notifyID, builder.build())
        val response = NetworkService.apis.getVideoUploadURL(file.name, "android").execute()
        return if (response.isSuccessful) {
            // An empty body makes the !! operator throw, which ends in doWork's generic failure.
            uploadVideo(notifyID, response.body()!!.videoUploadURL, videoPath)
        } else {
            when (response.code()) {
                in 500..599 -> { notificationManager.cancel(notifyID); Result.retry() }
                else -> failure(notifyID, file.name)
            }
        }
    }

    private fun uploadVideo(notifyID: Int, url: VideoUploadURL, videoPath: String): Result {
        val file = File(videoPath)
        val response = NetworkService.s3Apis.uploadVideo(url.url, RequestBody.create(MediaType.parse("video/*"), file)).execute()
        return if (response.isSuccessful) {
            createPost(notifyID, file.name, url.fileID)
        } else {
            failure(notifyID, file.name)
        }
    }

    private fun createPost(notifyID: Int, fileName: String, fileID: String): Result {
        val tagString = inputData.keyValueMap["tags"].toString()
        // Absent tags become ["null"] and an empty string becomes [""], because split always
        // returns at least one element.
        val tags = tagString.split(",")
        val postModel = CreatePostModel("VIDEO", fileID, tags)
        val res = NetworkService.apis.createPost(postModel).execute()
        return if (res.isSuccessful) {
            success(notifyID, fileName, res.body()!!.message)
        } else {
            failure(notifyID, fileName)
        }
    }

    private fun success(notifyID: Int, fileName: String, message: String): Result {
        // The thumbnail comes from the original input, because the compressed copy is deleted
        // after the chain. It may be null, which leaves no large icon.
        val bitmap: Bitmap? = ThumbnailUtils.createVideoThumbnail(inputData.keyValueMap["videoPath"].toString(), MediaStore.Video.Thumbnails.MINI_KIND)
        // The progress notification is cleared before the same ID is reposted as a final, bar-less
        // result.
        notificationManager.cancel(notifyID)
        builder.setContentTitle(fileName).setContentText(message).setLargeIcon(bitmap).setProgress(0, 0, false)
        notificationManager.notify(notifyID, builder.build())
        return Result.success()
    }

    /**
     * The title is either the stage label or the file name, depending on the caller.
     */
    private fun failure(notifyID: Int, fileName: String): Result {
        notificationManager.cancel(notifyID)
        builder.setContentTitle(fileName).setContentText("Upload Failed").setProgress(0, 0, false)
        notificationManager.notify(notifyID, builder.build())
        return Result.failure()
    }

    private fun createNotification(notifyID: Int, fileName: String) {
        notificationManager = NotificationManagerCompat.from(context)
        // The channel ID "99" must match the ID registered in createNotificationChannel.
        builder = NotificationCompat.Builder(context, "99")
            .setContentTitle(fileName)
            .setContentText("Compressing Video")
            .setSmallIcon(R.drawable.app_logo)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setProgress(100, 0, true)
        notificationManager.notify(notifyID, builder.build())
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26 on. Registering the same ID again on each run updates
        // the channel rather than duplicating it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Notifications"
            val descriptionText = "desc"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel("99", name, importance).apply {
                description = descriptionText
            }
            val notificationManager: NotificationManager = context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }
    }

}
