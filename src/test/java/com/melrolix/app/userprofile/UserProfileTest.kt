/*
 * Robolectric tests of another user's profile screen against the test backend. The first test
 * covers the header counts and posts, follow and unfollow, block and unblock through the overflow
 * popup, a report through ReportFragment, and playing a post in UserVideoActivity with ExoPlayer.
 * Each action is checked both on screen and in the backend's recorded Action or Report list, which
 * holds the signed-in user's id (3 here) and the target id. The second test checks that the follow
 * button acts on the loaded state: a load error, normal follow and unfollow, and unblock while
 * blocked.
 */
package com.melrolix.app.userprofile

import android.content.Intent
import android.media.AudioManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.home.ReportFragment
import com.melrolix.app.controllers.userprofile.UserProfile
import com.melrolix.app.controllers.userprofile.UserVideoActivity
import com.melrolix.backend.BackendServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

class UserProfileTest : AppTest() {

    /**
     * The screen gets both the handle and the user id as extras. The second test pairs an unknown
     * handle with a known id.
     */
    private fun openProfile(handle: String, id: String): UserProfile {
        val intent = Intent(app, UserProfile::class.java).putExtra("username", handle).putExtra("userID", id)
        return Robolectric.buildActivity(UserProfile::class.java, intent).setup().get()
    }

    private fun UserProfile.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Opens the overflow popup and runs the item by id, as a tap on that menu entry would.
     */
    private fun UserProfile.menu(item: Int) {
        findViewById<View>(R.id.tvMore).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
    }

    @Test
    fun profileShowsUserAndPostsAndFollowsBlocksReportsAndPlays() {
        signIn("9876500003")
        val profile = openProfile("ravi_eats", "2")
        // The test waits only on the post count and then reads the other fields at once, so they
        // must already be filled by the time the count shows 3.
        waitFor("posts") { profile.text(R.id.tvPostsNumber) == "3" }
        assertEquals("Ravi Kumar", profile.text(R.id.tvName))
        assertEquals("@ravi_eats", profile.text(R.id.tvUserName))
        assertEquals("Street food, every city.", profile.text(R.id.tvBio))
        assertEquals("1", profile.text(R.id.tvFollowersNumber))
        assertEquals("1", profile.text(R.id.tvFollowingNumber))
        val grid = profile.findViewById<RecyclerView>(R.id.rvPosts)
        // childCount is 3 only if all three posts are laid out as views, not merely held by the
        // adapter.
        assertEquals(3, grid.childCount)

        profile.findViewById<View>(R.id.tvFollow).performClick()
        waitFor("following") { profile.text(R.id.tvFollow) == "Following" }
        // The Action fields are kind, acting user, target user and on. Here on is true, so this
        // records a follow of user 2 by user 3.
        assertEquals(BackendServer.Action("follow", 3, "2", true), backend.follows().last())
        assertEquals("2", profile.text(R.id.tvFollowersNumber))
        profile.findViewById<View>(R.id.tvFollow).performClick()
        waitFor("unfollowed") { profile.text(R.id.tvFollow) == "Follow" }

        profile.menu(R.id.block)
        waitFor("blocked") { profile.text(R.id.tvFollow) == "Unblock" }
        assertEquals(BackendServer.Action("block", 3, "2", true), backend.blocks().last())
        // Blocking hides the posts grid and shows the no-posts view. The popup then offers unblock
        // and hides block.
        assertEquals(View.GONE, grid.visibility)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.clNoPosts).visibility)
        profile.findViewById<View>(R.id.tvMore).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu().menu
        assertTrue(menu.findItem(R.id.unblock).isVisible)
        assertFalse(menu.findItem(R.id.block).isVisible)
        menu.performIdentifierAction(R.id.unblock, 0)
        waitFor("unblocked") { profile.text(R.id.tvFollow) == "Follow" }
        // Unblocking appends a block action with on false and brings the grid back.
        assertEquals(BackendServer.Action("block", 3, "2", false), backend.blocks().last())
        assertEquals(View.VISIBLE, grid.visibility)

        profile.menu(R.id.report)
        idle()
        val report = profile.supportFragmentManager.findFragmentByTag("report_user") as ReportFragment
        val reasons = report.requireView().findViewById<RecyclerView>(R.id.rvReport)
        // The tapped reason at position 1 is sent by Continue. The backend must record a user
        // report by user 3 on user 2 with that reason and no comment.
        reasons.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tvReport).performClick()
        report.requireView().findViewById<View>(R.id.tvContinue).performClick()
        waitFor("report") { ShadowToast.getTextOfLatestToast() == "User reported." }
        assertEquals(BackendServer.Report("user", "2", 3, true, "It's inappropriate", null), backend.reports().last())

        // Tapping the first post starts UserVideoActivity with an MP4 URL on the backend's base
        // URL.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val play = shadowOf(profile).nextStartedActivity
        assertEquals(UserVideoActivity::class.java.name, play.component!!.className)
        val mp4 = play.getStringExtra("videoPath")!!
        assertTrue(mp4, mp4.startsWith(backend.baseUrl()) && mp4.endsWith(".mp4"))
        // Playback threads that already existed before this screen are set aside, so the final
        // wait only covers players this screen created.
        fun playbackThreads() = Thread.getAllStackTraces().keys.filter { it.name == "ExoPlayer:Playback" }
        val before = playbackThreads()
        val screen = Robolectric.buildActivity(UserVideoActivity::class.java, play).setup()
        val player = screen.get().findViewById<PlayerView>(R.id.videoView).player!!
        assertEquals(mp4, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        assertTrue(player.playWhenReady)

        val audio = app.getSystemService(AudioManager::class.java)
        // The music stream starts at 5 and mute drops it to 0. After back and the pause, stop and
        // destroy steps, the volume must be 5 again.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0)
        screen.get().findViewById<View>(R.id.ivMute).performClick()
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        screen.get().onBackPressed()
        screen.pause().stop().destroy()
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        waitFor("players released") { (playbackThreads() - before).none { it.isAlive } }
    }

    @Test
    fun followButtonActsOnTheLoadedState() {
        signIn("9876500003")
        // An unknown handle makes the load fail. The progress bar turning GONE marks that loading
        // has ended.
        val missing = openProfile("nobody_here", "2")
        idle()
        waitFor("error") { missing.findViewById<View>(R.id.progress_bar).visibility == View.GONE }
        val before = backend.follows().size + backend.blocks().size
        missing.findViewById<View>(R.id.tvFollow).performClick()
        // In that failed state, tapping follow only shows the reload toast and sends neither a
        // follow nor a block, which the unchanged total confirms.
        assertEquals("Internet problem, please reload the page.", ShadowToast.getTextOfLatestToast())
        assertEquals(before, backend.follows().size + backend.blocks().size)

        val profile = openProfile("asha", "1")
        waitFor("profile") { profile.text(R.id.tvUserName) == "@asha" }
        assertEquals("Follow", profile.text(R.id.tvFollow))
        profile.findViewById<View>(R.id.tvFollow).performClick()
        waitFor("follow") { backend.follows().lastOrNull() == BackendServer.Action("follow", 3, "1", true) }
        waitFor("following") { profile.text(R.id.tvFollow) == "Following" }
        profile.findViewById<View>(R.id.tvFollow).performClick()
        waitFor("unfollow") { backend.follows().lastOrNull() == BackendServer.Action("follow", 3, "1", false) }

        // The block is only started once the button shows Follow again, so the unfollow has
        // settled on screen first.
        waitFor("follow shown") { profile.text(R.id.tvFollow) == "Follow" }
        profile.menu(R.id.block)
        waitFor("blocked") { profile.text(R.id.tvFollow) == "Unblock" }
        val follows = backend.follows().size
        // While blocked, the same button unblocks: it records block with on false, and the
        // unchanged follows count shows it adds no follow.
        profile.findViewById<View>(R.id.tvFollow).performClick()
        waitFor("unblock") { backend.blocks().lastOrNull() == BackendServer.Action("block", 3, "1", false) }
        waitFor("follow again") { profile.text(R.id.tvFollow) == "Follow" }
        assertEquals(follows, backend.follows().size)
    }
}
