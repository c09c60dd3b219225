/*
 * Tests the home feed of LandingActivity against the backend replacement. It covers paging,
 * pull-to-refresh, likes, the row's report, share and profile actions, deep-linked posts, the
 * no-internet dialog, pre-caching, de-duplication of pages and the buffering spinner. Most tests
 * make a user with newUser() and open the landing screen. They then compare the fragment's ids,
 * storyList and rows with what the backend returns to direct page() calls or has recorded for
 * likes and posts. The sharing tests also compare the saved file with the bytes the backend or a
 * local HTTP server serves.
 */
package com.melrolix.app.home

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.Gson
import com.melrolix.app.R
import com.melrolix.app.controllers.home.FeedViewHolder
import com.melrolix.app.controllers.main.NoInternetDialog
import com.melrolix.app.controllers.userprofile.UserProfile
import com.melrolix.app.main.LandingScreen
import com.melrolix.app.model.response.Post
import com.melrolix.app.utilty.PreCachingService
import com.melrolix.controllers.home.HomeFragment
import com.melrolix.controllers.main.LandingActivity
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.time.Duration

class HomeFeedTest : LandingScreen() {

    @Test
    fun firstPageThenOnePageAfterTheLastPostEachTimeTheLastIsReachedUntilAnEmptyOne() {
        val token = newUser()
        val home = open().feed()
        // The first page, which page() fetches when given an empty last id, must be exactly what
        // the fragment shows.
        val shown = page(token, "").toMutableList()
        assertEquals(shown, home.ids)
        // While the fragment is still loading, the test fetches the page after the last shown post
        // itself, scrolls to the last row and waits for that page to be appended. The loop ends
        // after an empty page, once loading stops.
        while (home.isLoading) {
            val next = page(token, shown.last())
            home.snapTo(home.storyList.size - 1)
            shown += next
            await("the page after ${next.firstOrNull()}") { home.ids == shown && (next.isNotEmpty() || !home.isLoading) }
        }
        assertEquals(home.storyList.size, home.list.adapter!!.itemCount)
    }

    /** Creates a post through the backend's upload path, as UploadVideoWorker does. */
    private fun newPost(token: String): String {
        // Follows the upload path. Init returns a presigned_url and a file_id, three bytes are PUT
        // to that URL, and a VIDEO post is made with the file_id as its type_id. The new id is
        // read back from the backend's record of created posts.
        val http = OkHttpClient()
        fun call(request: Request.Builder) = JSONObject(http.newCall(request.header("Authorization", "Bearer $token").build()).execute().body()!!.string())
        val upload = call(Request.Builder().url(backend.baseUrl() + "v1/vus/upload/init")
            .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "file=clip.mp4&channel=android"))).getJSONObject("data")
        http.newCall(Request.Builder().url(upload.getString("presigned_url")).put(RequestBody.create(null, byteArrayOf(1, 2, 3))).build()).execute().close()
        call(Request.Builder().url(backend.baseUrl() + "v1/nfs/post").post(RequestBody.create(MediaType.parse("application/json"),
            """{"type":"VIDEO","type_id":"${upload.getString("file_id")}","tags":["funny"]}""")))
        return backend.createdPosts().last().postId()
    }

    @Test
    fun pullToRefreshPutsTheNewestPostOnTopAndAShownRowLikesItsOwnPost() {
        val poster = newUser()
        newUser()
        val home = open().feed()
        val before = home.ids
        val shownRow = home.row(0)
        val n = backend.likeCount(before[0])
        val newest = newPost(poster)
        // The refresh listener is private to SwipeRefreshLayout, so reflection reads mListener and
        // calls onRefresh as a pull would.
        val swipe = home.requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        await("the refreshed page") { !swipe.isRefreshing }
        // After the refresh, the new post comes before all the earlier ones.
        assertEquals(listOf(newest) + before, home.ids)

        // After the refresh, the held row still carries its old post's id as its tag. Its like
        // therefore goes to that post, and the new post stays at zero likes.
        assertEquals(before[0], shownRow.itemView.tag)
        shownRow.itemView.findViewById<View>(R.id.like_layout).performClick()
        await("the like") { backend.likeCount(before[0]) == n + 1 }
        assertEquals(0, backend.likeCount(newest))
    }

    @Test
    fun likeTogglesTheCountAndDoubleTapOnlyLikes() {
        newUser()
        val home = open().feed()
        val post = home.storyList[0]
        val n = backend.likeCount(post._id)
        // Each helper looks row 0 up again, so it acts on whatever row is bound at position 0 at
        // that moment.
        fun tapLike() = home.row(0).itemView.findViewById<View>(R.id.like_layout).performClick()
        fun doubleTap() = home.row(0).itemView.findViewById<View>(R.id.options_container).run { performClick(); performClick() }
        fun shownCount() = home.row(0).itemView.findViewById<TextView>(R.id.like_txt).text.toString()

        tapLike()
        assertTrue(post.isLiked)
        await("the like") { backend.likeCount(post._id) == n + 1 }
        assertEquals("${n + 1}", shownCount())
        tapLike()
        assertFalse(post.isLiked)
        await("the unlike") { backend.likeCount(post._id) == n }
        assertEquals(n, post.likesCount)
        // A count of zero is shown as empty text rather than as 0.
        assertEquals(if (n > 0) "$n" else "", shownCount())

        // Two clicks on options_container make a double tap, which likes the post. On a post that
        // is already liked, a double tap sends nothing and leaves the count as it was.
        doubleTap()
        await("the like by double tap") { backend.likeCount(post._id) == n + 1 }
        val actions = backend.likes().size
        doubleTap()
        idle()
        assertTrue(post.isLiked)
        assertEquals(n + 1, post.likesCount)
        assertEquals("${n + 1}", shownCount())
        assertEquals(actions, backend.likes().size)

        // The next like request fails, and the row shows the error toast.
        backend.failNext("v1/nfs/post/${post._id}/like", 0)
        tapLike()
        await("the failed like's error") { ShadowToast.getTextOfLatestToast() == "Error Occurred!!" }
    }

    @Test
    fun rowOpensReportTheSharedVideoAndThePostersProfile() {
        newUser()
        val landing = open()
        val home = landing.feed()
        val post = home.storyList[0]

        // The report dialog opened from row 0 receives the post's id and a flag saying that it
        // reports a post.
        val report = landing.reportFirstRow()
        assertEquals(post._id, report.requireArguments().getString("id"))
        assertTrue(report.requireArguments().getBoolean("isPostReport"))
        report.dismiss()

        // Share goes through a chooser that wraps an ACTION_SEND with the post's shareMsg and a
        // FileProvider content Uri for dcim/<post id>.mp4. The saved file must equal the bytes
        // served at assets.sharable, and the row's progress is hidden after a frame.
        home.row(0).itemView.findViewById<View>(R.id.shared_layout).performClick()
        await("the share chooser") { shadowOf(landing).peekNextStartedActivity() != null }
        val chooser = shadowOf(landing).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(post.shareMsg, send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("content://com.melrolix.app.fileprovider/dcim/${post._id}.mp4", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
        val served = OkHttpClient().newCall(Request.Builder().url(post.assets.sharable).build()).execute().body()!!.bytes()
        assertTrue(served.contentEquals(post.file.readBytes()))
        frame()
        assertEquals(View.GONE, home.row(0).itemView.findViewById<View>(R.id.progressLL).visibility)

        // The poster's picture opens UserProfile with the poster's handler and id as extras.
        home.row(0).itemView.findViewById<View>(R.id.user_pic).performClick()
        val profile = shadowOf(landing).nextStartedActivity
        assertEquals(UserProfile::class.java.name, profile.component!!.className)
        assertEquals(post.user.handler, profile.getStringExtra("username"))
        assertEquals(post.user.id.toString(), profile.getStringExtra("userID"))
    }

    @Test
    fun leavingTheFeedWhileASharedVideoDownloadsStartsNoShareAndDoesNotCrash() {
        newUser()
        val screen = Robolectric.buildActivity(LandingActivity::class.java).setup()
        val home = screen.get().feed()
        val post = home.storyList[0]
        // Deleting the saved file makes the share download it again, and size is what the server
        // sends for it.
        post.file.delete()
        val size = OkHttpClient().newCall(Request.Builder().url(post.assets.sharable).build()).execute().body()!!.bytes().size
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions thrown on any thread are collected instead of ending the run. The previous
        // handler is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            home.row(0).itemView.findViewById<View>(R.id.shared_layout).performClick()
            // The screen is destroyed while the download runs. The test then lets frames run and
            // checks that nothing crashed and that no share screen was started.
            screen.pause().stop().destroy()
            await("the download") { post.file.length() == size.toLong() }
            repeat(10) { Thread.sleep(50); frame() }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertNull(shadowOf(screen.get()).nextStartedActivity)
    }

    @Test
    fun deepLinkedPostIsShownRightAfterTheCurrentOneAndOnlyOnce() {
        val token = newUser()
        // The linked post is the first post of the second page, so it is not on the first page.
        val linked = page(token, page(token, "").last()).first()
        app.deeplinkPostId = linked
        val home = open().feed()
        val layout = home.list.layoutManager as LinearLayoutManager
        // The linked post is placed right after the current one, at position 1. App's
        // deeplinkPostId is emptied so the link is used only once.
        await("the linked post on screen") { layout.findFirstCompletelyVisibleItemPosition() == 1 }
        assertEquals(linked, home.storyList[1]._id)
        assertEquals("", app.deeplinkPostId)
        // Scrolling to the end loads the next page, which contains the linked post, yet it must
        // still appear only once.
        home.snapTo(home.storyList.size - 1)
        await("the next page") { home.storyList.size > 6 }
        assertEquals(1, home.ids.count { it == linked })
    }

    @Test
    fun noInternetDialogShowsWhileOfflineUntilTryAgain() {
        newUser()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Turning the internet on adds only the INTERNET capability; turning it off gives
        // capabilities with nothing in them.
        fun internet(on: Boolean) = shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // Offline before the screen opens, the home fragment shows its own NoInternetDialog. Once
        // the internet is back, Try again closes that dialog.
        internet(false)
        val home = open().home
        await("the no-internet dialog") { (ShadowDialog.getLatestDialog() as? NoInternetDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as NoInternetDialog
        assertEquals(home.noInternetDialog, dialog)
        internet(true)
        dialog.findViewById<View>(R.id.try_again_btn).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun nextPostsVideoIsPreCached() {
        newUser()
        open().feed()
        // Opening the feed must schedule PreCachingService work, and at least one run of it must
        // succeed.
        val work = WorkManager.getInstance(app)
        await("the pre-caching work") {
            work.getWorkInfosByTag(PreCachingService::class.java.name).get().any { it.state == WorkInfo.State.SUCCEEDED }
        }
    }

    /**
     * A Gson round trip gives a separate Post object. Matching the id with its quotes changes only
     * JSON strings that equal the whole old id.
     */
    private fun copy(post: Post, id: String = post._id): Post =
        Gson().fromJson(Gson().toJson(post).replace("\"${post._id}\"", "\"$id\""), Post::class.java)

    @Test
    fun pagesSkipPostsAlreadyShownAndRefreshedOnesGoFirst() {
        newUser()
        val home = open().feed()
        val before = home.ids
        val (a, b) = home.storyList
        // Copies of posts already shown are dropped, and end1 is added only once even though it is
        // listed twice, so end1 alone is appended.
        home.addDataInEnd(arrayListOf(copy(a), copy(b), copy(a, "end1"), copy(a, "end1")))
        assertEquals(before + "end1", home.ids)
        // At the top, the copy of b is dropped and top1 and top2 go first in the order given.
        // post_id_list must follow the same order.
        home.addDataInTop(arrayListOf(copy(a, "top1"), copy(b), copy(b, "top2")))
        assertEquals(listOf("top1", "top2") + before + "end1", home.ids)
        assertEquals(home.ids, home.post_id_list)
        frame()
        assertEquals(home.storyList.size, home.list.adapter!!.itemCount)
    }

    @Test
    fun aVideoServedWithoutALengthIsStillShared() {
        newUser()
        val landing = open()
        val home = landing.feed()
        val post = home.storyList[0]
        // The bytes the backend serves for this post, which the local server will serve again.
        val bytes = OkHttpClient().newCall(Request.Builder().url(post.assets.sharable).build()).execute().body()!!.bytes()
        // Served in chunks, with no Content-Length, as many video hosts do.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        host.createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { out -> out.write(bytes) } }
        host.start()
        // Row 0's post now points its sharable URL at the local server, on the port the system
        // picked in place of 0.
        home.storyList[0] = Gson().fromJson(Gson().toJson(post).replace(post.assets.sharable, "http://127.0.0.1:${host.address.port}/v.mp4"), Post::class.java)
        // FileProvider keeps the roots of the first test that shared, whose files folder is gone.
        val roots = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>
        // The cache is cleared before the share and again after it, so later tests start without
        // roots from this test.
        roots.clear()
        home.row(0).itemView.findViewById<View>(R.id.shared_layout).performClick()
        await("the share chooser") { shadowOf(landing).peekNextStartedActivity() != null }
        host.stop(0)
        roots.clear()
        // The saved file must hold every byte, even though there was no length to check it
        // against.
        assertTrue(bytes.contentEquals(post.file.readBytes()))
    }

    @Test
    fun aBufferingSpinnerAskedForBeforeItsRowIsAttachedShowsAfterItsDelay() {
        newUser()
        val landing = open()
        // The row is created straight from the adapter and is not yet attached to a window when
        // its buffering view is made visible.
        val row = landing.home.list.adapter!!.createViewHolder(landing.home.list, 0) as FeedViewHolder
        row.buffering!!.visibility = View.VISIBLE
        landing.addContentView(row.itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Three seconds of main-looper time pass the spinner's delay, and the spinner must then be
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, row.buffering!!.visibility)
    }
}
