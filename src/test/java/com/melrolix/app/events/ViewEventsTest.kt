/*
 * Checks how feed views become events on the backend. LandingActivity stores a view when a playing
 * video is paused. Stored views wait in EventOperation's store until there are more than five, and
 * then PostMetaSend work sends them all. The tests read what the backend received, the store's
 * count and the state of the PostMetaSend work. One test shows that views from a failed send stay
 * stored and go out with the next send.
 */
package com.melrolix.app.events

import android.view.View
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.melrolix.app.database.EventEntity
import com.melrolix.app.database.EventOperation
import com.melrolix.app.database.Meta
import com.melrolix.app.main.LandingScreen
import com.melrolix.app.work.PostMetaSend
import com.melrolix.controllers.main.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric

class ViewEventsTest : LandingScreen() {

    /** EventOperation keeps the box of the first App's store for the whole run, with earlier tests' events. */
    @Before
    fun emptyStore() = EventOperation.event_removeAll()

    @Test
    fun pausedFeedVideosAreStoredAsViewsAndSentPastFive() {
        signIn("9876500001")
        val before = backend.events().size
        val screen = Robolectric.buildActivity(LandingActivity::class.java).setup()
        val home = screen.get().feed()
        val playing = home.row(0)
        val postId = playing.videoData!!._id
        // Hiding and showing the window pauses and resumes the playing video. Six pauses give six
        // stored views, one more than the five that wait.
        repeat(6) {
            await("a playing video") { playing.isPlaying }
            screen.get().window.decorView.dispatchWindowVisibilityChanged(View.GONE)
            screen.get().window.decorView.dispatchWindowVisibilityChanged(View.VISIBLE)
        }
        // Keeps only events that arrived after the count taken at the start and that came from
        // user 1, the account 9876500001 signs in as.
        val sent = { backend.events().drop(before).filter { it.userId() == 1 } }
        await("views sent") { sent().size >= 6 }
        assertEquals(List(6) { postId }, sent().map { it.postId() })
        sent().forEach {
            assertEquals("view", it.event())
            // Each view's start is no later than its end, and its seen_percent is never negative.
            assertTrue(it.meta().get("start_ts").asLong <= it.meta().get("end_rs").asLong)
            assertTrue(it.meta().get("seen_percent").asInt >= 0)
        }
        // The screen is torn down and the send work is awaited, so no send is still running when
        // the next test starts.
        screen.pause().stop().destroy()
        val sends = { WorkManager.getInstance(app).getWorkInfosByTag(PostMetaSend::class.java.name).get() }
        await("sends done") { sends().all { it.state.isFinished } }
    }

    /** Stores a view of post00n as the feed does. */
    private fun view(n: Int) = EventOperation.event_put(EventEntity(post_id = "post00$n", event_type = "view", ts = 2000L + n),
        Meta(post_id = "post00$n", start_ts = 1000L + n, end_rs = 2000L + n, seen_percent = 10 * n))

    /**
     * Fills the store by hand through view(n), which gives post00n a ts and end_rs of 2000 + n, a
     * start_ts of 1000 + n and a seen_percent of 10 × n.
     */
    @Test
    fun fiveStoredViewsWaitAndTheSixthSendsThemAll() {
        signIn("9876500002")
        val before = backend.events().size
        (1..5).forEach { view(it) }
        assertEquals(5L, EventOperation.event_Count())
        // Five stored views schedule no send work at all.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(PostMetaSend::class.java.name).get().isEmpty())

        // The sixth view starts the send, which carries all six views in the order they were
        // stored.
        view(6)
        waitFor("events sent") { backend.events().size == before + 6 }
        val sent = backend.events().drop(before)
        assertEquals((1..6).map { "post00$it" }, sent.map { it.postId() })
        assertEquals(2, sent.map { it.userId() }.distinct().single())
        // The fourth sent event comes from view(4): start_ts 1004, end_rs 2004, seen_percent 40
        // and ts 2004. Once the send is done, the store is empty.
        assertEquals("""{"start_ts":1004,"end_rs":2004,"seen_percent":40}""", sent[3].meta().toString())
        assertEquals(2004L, sent[3].ts())
        assertEquals(0L, EventOperation.event_Count())
    }

    @Test
    fun viewsWhoseSendFailsStayStoredAndGoWithTheNextSend() {
        signIn("9876500003")
        val before = backend.events().size
        // The next event upload answers with status 500, so the send started by the sixth view
        // fails.
        backend.failNext("v1/nfs/event", 500)
        (1..6).forEach { view(it) }
        val send = { WorkManager.getInstance(app).getWorkInfosByTag(PostMetaSend::class.java.name).get().single() }
        waitFor("the failed send") { send().runAttemptCount == 1 && send().state != WorkInfo.State.RUNNING }
        // After one failed run the work is ENQUEUED again for a retry, and all six views are still
        // stored.
        assertEquals(WorkInfo.State.ENQUEUED, send().state)
        assertEquals(6L, EventOperation.event_Count())

        // The seventh view's send carries the six kept views ahead of it, in order.
        view(7)
        waitFor("events sent") { backend.events().size == before + 7 }
        assertEquals((1..7).map { "post00$it" }, backend.events().drop(before).map { it.postId() })
    }
}
