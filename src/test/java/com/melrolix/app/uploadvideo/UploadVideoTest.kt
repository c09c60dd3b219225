/*
 * Robolectric tests of video upload, covering three paths. The trim screen hands a trimmed file to
 * the post screen, which collects hashtags and posts. UploadVideoWorker also runs directly through
 * WorkManager, once with a file that fails compression and once against a failing upload URL.
 * Results are read from started intents, from the notifications in NotificationManager, and from
 * what the test backend recorded (created posts and uploaded files). The sample clip is made by
 * running ffmpeg, so ffmpeg must be on the PATH.
 */
package com.melrolix.app.uploadvideo

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.uploadvideo.UploadVideo
import com.melrolix.app.controllers.uploadvideo.UploadVideoWorker
import com.melrolix.app.controllers.uploadvideo.VideoTrimming
import com.melrolix.app.utilty.K4LVideoTrimmer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.UUID

class UploadVideoTest : AppTest() {

    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Generates a six-second 160x284 solid red H.264 clip from ffmpeg's lavfi color source. A
     * non-zero exit code fails the test.
     */
    private fun video(): File {
        val out = File(tmp.root, "clip.mp4")
        val ffmpeg = ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=160x284:d=6",
            "-c:v", "libx264", "-pix_fmt", "yuv420p", out.path).redirectErrorStream(true).start()
        assertEquals(0, ffmpeg.waitFor())
        return out
    }

    /**
     * Each posted notification becomes a (title, text) pair, so checks can match the file name in
     * the title and the outcome in the text.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        .map { it.extras.getString(Notification.EXTRA_TITLE) to it.extras.getString(Notification.EXTRA_TEXT) }

    /**
     * The worker is given its input under the keys videoPath and tags. The returned id lets work()
     * poll the WorkInfo.
     */
    private fun upload(path: String): UUID {
        val request = OneTimeWorkRequestBuilder<UploadVideoWorker>()
            .setInputData(workDataOf("videoPath" to path, "tags" to "funny")).build()
        WorkManager.getInstance(app).enqueue(request)
        return request.id
    }

    private fun work(id: UUID): WorkInfo = WorkManager.getInstance(app).getWorkInfoById(id).get()

    @Test
    fun trimmedVideoIsUploadedAndPostedWithTheChosenTags() {
        signIn("9876500003")
        val start = Intent(app, VideoTrimming::class.java).putExtra("videoPath", video().path)
        val trimming = Robolectric.buildActivity(VideoTrimming::class.java, start).setup().get()
        val save = ArrayList<View>()
        // The trimmer's Save control is found by its text. single() fails unless exactly one view
        // matches.
        trimming.findViewById<K4LVideoTrimmer>(R.id.trimmer).findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT)
        save.single().performClick()
        // Trimming finishes asynchronously. The test polls with peekNextStartedActivity, which
        // leaves the intent in place, and only then takes it with nextStartedActivity.
        waitFor("trimmed") { shadowOf(trimming).peekNextStartedActivity() != null }
        val next = shadowOf(trimming).nextStartedActivity
        assertEquals(UploadVideo::class.java.name, next.component!!.className)
        assertTrue(trimming.isFinishing)
        val trimmed = File(Uri.parse(next.getStringExtra("videoPath")).path!!)
        // The trimmed file lands in a fixed folder on device storage rather than in the temporary
        // folder, which is why the finally block deletes every file sharing its name prefix.
        assertEquals(File("/storage/emulated/0/Manch"), trimmed.parentFile)
        assertTrue(trimmed.length() > 0)

        try {
            val screen = Robolectric.buildActivity(UploadVideo::class.java, next).setup().get()
            val tags = screen.findViewById<RecyclerView>(R.id.rvHashtags)
            // Both the adapter count and the laid-out children must reach eight before getChildAt
            // can read the first eight rows.
            waitFor("tags") { tags.adapter!!.itemCount >= 8 && tags.childCount >= 8 }
            val shown = (0 until 8).map { tags.getChildAt(it).findViewById<TextView>(R.id.tvHashtags).text.toString() }
            assertEquals(listOf("funny", "dance", "music", "foodie", "travel", "cricket", "style", "trending"), shown)
            // Position 1 is dance in the list checked above. Typing redcar and pressing Enter adds
            // it, and the field ends up holding the chosen tags separated by a space.
            tags.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.clHashtags).performClick()
            idle()
            val typed = screen.findViewById<EditText>(R.id.etAddHashtags)
            typed.setText("redcar")
            typed.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            idle()
            assertEquals("dance redcar", screen.findViewById<EditText>(R.id.edHashtags).text.toString())

            screen.findViewById<View>(R.id.tvPost).performClick()
            assertEquals("Video upload in progress", ShadowToast.getTextOfLatestToast())
            assertTrue(screen.isFinishing)
            // The post is created in the background after the screen finishes, so the test waits
            // for the success notification before reading the backend's last created post.
            waitFor("posted") { notifications().any { it.second == "Post created successfully" } }
            val post = backend.createdPosts().last()
            assertEquals(3, post.userId())
            assertEquals(listOf("dance", "redcar"), post.tags())
            // The success notification's title is the created post's file name.
            assertEquals(post.fileName(), notifications().single { it.second == "Post created successfully" }.first)
            val bytes = backend.uploadedFiles()["video/${post.fileId()}/${post.fileName()}"]!!
            // Bytes 4 to 7 of an MP4 file hold the ftyp box type, so this shows a video file
            // reached the upload key.
            assertEquals("ftyp", String(bytes, 4, 4))
            // Waits until exactly one file with the trimmed file's name prefix remains in that
            // folder. Any extra copy made from it during the upload must have been deleted by
            // then.
            waitFor("compressed copy deleted") { trimmed.parentFile!!.list()!!.count { it.startsWith(trimmed.nameWithoutExtension) } == 1 }
        } finally {
            trimmed.parentFile!!.listFiles { f -> f.name.startsWith(trimmed.nameWithoutExtension) }!!.forEach { it.delete() }
        }
    }

    @Test
    fun compressionFailureFailsTheWorkAndTellsTheUser() {
        signIn("9876500003")
        // A text file named .mp4 makes compression fail. The work must then end in FAILED, with a
        // notification titled Video Compression whose text is Upload Failed.
        val broken = tmp.newFile("broken.mp4").apply { writeText("not a video") }
        val id = upload(broken.path)
        waitFor("failed") { work(id).state == WorkInfo.State.FAILED }
        assertTrue(notifications().contains("Video Compression" to "Upload Failed"))
    }

    @Test
    fun uploadUrlServerErrorRetriesAndClientErrorFails() {
        signIn("9876500003")
        val source = video().path
        val uploads = backend.uploadedFiles().size
        // A 503 on upload init must make the worker retry: run attempt count 1, state ENQUEUED
        // back in the queue, and no failure notification.
        backend.failNext("v1/vus/upload/init", 503)
        val retried = upload(source)
        waitFor("retry") { work(retried).let { it.runAttemptCount == 1 && it.state == WorkInfo.State.ENQUEUED } }
        assertFalse(notifications().any { it.second == "Upload Failed" })

        // Clearing the access token makes the next requests go without it. The test expects the
        // resulting client error to fail the work outright rather than retry.
        app.accessToken = null
        val refused = upload(source)
        waitFor("failed") { work(refused).state == WorkInfo.State.FAILED }
        val title = notifications().single { it.second == "Upload Failed" }.first!!
        // The failure title is a clip_ name followed by digits and .mp4. No new upload may be
        // recorded, and the temporary folder must still hold only the source clip.
        assertTrue(title, title.matches(Regex("clip_\\d+\\.mp4")))
        assertEquals(uploads, backend.uploadedFiles().size)
        assertEquals(listOf("clip.mp4"), tmp.root.list()!!.toList())
    }
}
