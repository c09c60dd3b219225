package com.melrolix.app.events

import android.view.View
import androidx.work.WorkManager
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.home.FeedViewHolder
import com.melrolix.app.database.EventEntity
import com.melrolix.app.database.EventOperation
import com.melrolix.app.database.Meta
import com.melrolix.app.work.PostMetaSend
import com.melrolix.controllers.main.LandingActivity
import im.ene.toro.widget.Container
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class ViewEventsTest : AppTest() {

    /** The event store is process-wide here, as ObjectBox keeps the first test's store open. */
    @Before
    fun emptyStore() = EventOperation.event_removeAll()

    @Test
    fun pausedFeedVideosAreStoredAsViewsAndSentPastFive() {
        signIn("9876500001")
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val feed = landing.findViewById<Container>(R.id.video_list_rv)
        waitFor("a playing video") { (feed.findViewHolderForAdapterPosition(0) as FeedViewHolder?)?.isPlaying == true }
        val postId = (feed.findViewHolderForAdapterPosition(0) as FeedViewHolder).videoData!!._id
        val before = backend.events().size

        repeat(6) {
            landing.window.decorView.dispatchWindowVisibilityChanged(View.GONE)
            landing.window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
            idle()
        }
        waitFor("events sent") { backend.events().size >= before + 6 }
        val sent = backend.events().drop(before)
        assertEquals(6, sent.size)
        sent.forEach {
            assertEquals(1, it.userId())
            assertEquals(postId, it.postId())
            assertEquals("view", it.event())
            assertTrue(it.meta().get("start_ts").asLong <= it.meta().get("end_rs").asLong)
            assertTrue(it.meta().has("seen_percent"))
        }
        waitFor("store cleared") { EventOperation.event_Count() == 0L }
    }

    @Test
    fun fiveStoredViewsWaitAndTheSixthSendsThemAll() {
        signIn("9876500002")
        val before = backend.events().size
        fun view(n: Int) = EventOperation.event_put(EventEntity(post_id = "post00$n", event_type = "view", ts = 2000L + n),
            Meta(post_id = "post00$n", start_ts = 1000L + n, end_rs = 2000L + n, seen_percent = 10 * n))
        (1..5).forEach(::view)
        assertEquals(5L, EventOperation.event_Count())
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(PostMetaSend::class.java.name).get().isEmpty())

        view(6)
        waitFor("events sent") { backend.events().size == before + 6 }
        val sent = backend.events().drop(before)
        assertEquals((1..6).map { "post00$it" }, sent.map { it.postId() })
        assertEquals(2, sent.map { it.userId() }.distinct().single())
        assertEquals("""{"start_ts":1004,"end_rs":2004,"seen_percent":40}""", sent[3].meta().toString())
        assertEquals(2004L, sent[3].ts())
        assertEquals(0L, EventOperation.event_Count())
    }
}
