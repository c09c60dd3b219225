package com.melrolix.app.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.home.FeedViewHolder
import com.melrolix.app.controllers.home.ReportFragment
import com.melrolix.controllers.home.HomeFragment
import com.melrolix.controllers.main.LandingActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** LandingActivity as SplashActivity opens it, for a signed-in user. */
abstract class LandingScreen : AppTest() {

    /** Frames, and with them the clock that plays the feed's videos, move only through frame() and await(). */
    @Before
    fun stillFrames() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1))
    }

    fun frame(count: Int = 1) = repeat(count) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17)) }

    /** waitFor, with the frames that a pending layout holds the main looper's other tasks for. */
    fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
            Thread.sleep(10)
        }
    }

    fun newUser(): String = signIn("6" + (100000000..999999999).random())

    fun open(): LandingActivity = Robolectric.buildActivity(LandingActivity::class.java).setup().get().also { frame() }

    val LandingActivity.home get() = supportFragmentManager.findFragmentByTag(getString(R.string.home_fragment)) as HomeFragment

    /** The home tab once its first page is shown. */
    fun LandingActivity.feed(): HomeFragment = home.also { home ->
        await("the first page") { home.storyList.isNotEmpty() }
        frame()
    }

    val HomeFragment.list get() = requireView().findViewById<RecyclerView>(R.id.video_list_rv)
    val HomeFragment.ids get() = storyList.map { it._id }

    fun HomeFragment.row(position: Int): FeedViewHolder {
        list.scrollToPosition(position)
        frame()
        return list.findViewHolderForAdapterPosition(position) as FeedViewHolder
    }

    /** Taps the report icon of the feed's first row and gives the report sheet it opens. */
    fun LandingActivity.reportFirstRow(): ReportFragment {
        home.row(0).itemView.findViewById<View>(R.id.report_layout).performClick()
        frame(3)
        return supportFragmentManager.findFragmentByTag("report_post") as ReportFragment
    }

    /** Scrolls the feed as a fling does, until the item at position is the one snapped. */
    fun HomeFragment.snapTo(position: Int) {
        list.smoothScrollToPosition(position)
        val layout = list.layoutManager as LinearLayoutManager
        for (i in 0 until 200) {
            frame()
            if (list.scrollState == RecyclerView.SCROLL_STATE_IDLE && layout.findFirstCompletelyVisibleItemPosition() == position) return
        }
        error("the feed did not settle on $position")
    }

    /** The ids of a feed page as the backend serves it to this token. */
    fun page(token: String, lastPostId: String): List<String> {
        val reply = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "v1/nfs/post?last_post_id=$lastPostId")
            .header("Authorization", "Bearer $token").build()).execute().body()!!.string()
        val posts = JSONObject(reply).getJSONObject("data").getJSONArray("posts")
        return (0 until posts.length()).map { posts.getJSONObject(it).getString("_id") }
    }
}
