/*
 * Tests the interests screen against the stub backend. It covers chips built from the backend's
 * interest list, the at-least-three rule on submit, the chip group waiting for every icon, and no
 * duplicate chips after recreation. userInterests reads what the backend stored for a token, so
 * chosen chips can be compared with saved ids. stepUntil and waitFor both poll with a ten-second
 * limit. stepUntil advances the main looper one task at a time, so a condition can be caught
 * between tasks.
 */
package com.melrolix.app.interest

import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.example.codecrackn.utilty.Functions
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.interest.InterestViewModel
import com.melrolix.app.controllers.interest.InterestsActivity
import com.melrolix.controllers.main.LandingActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class InterestsActivityTest : AppTest() {

    /**
     * Calls the profile interest endpoint with the bearer token. It returns the interestId values
     * as a set, so their order does not matter.
     */
    private fun userInterests(token: String): Set<Int> {
        val reply = JSONObject(OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "v1/profile/user/interest")
            .header("Authorization", "Bearer $token").build()).execute().body()!!.string())
        val rows = reply.getJSONObject("data").getJSONArray("interests")
        return (0 until rows.length()).map { rows.getJSONObject(it).getInt("interestId") }.toSet()
    }

    /** Runs the main looper one task at a time until the condition holds, so each icon reply is seen on its own. */
    private fun stepUntil(what: String, condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // When nothing is queued it sleeps 5 ms so background replies can post. Otherwise it
            // runs exactly one task and rechecks. On timeout, check throws IllegalStateException.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
    }

    @Test
    fun chipsFromTheBackendAtLeastThreeSubmittedThenLanding() {
        // A random nine-digit suffix gives each test a fresh phone number, and so a new user.
        val token = signIn("6" + (100000000..999999999).random())
        val activity = Robolectric.buildActivity(InterestsActivity::class.java).setup().get()
        val group = activity.findViewById<ChipGroup>(R.id.rv_interest)
        waitFor("the interest chips") { group.childCount > 0 }
        val chips = (0 until group.childCount).map { group.getChildAt(it) as Chip }
        assertEquals(listOf("Music", "Dance", "Comedy", "Food", "Travel", "Sports", "Fashion"), chips.map { it.text.toString() })
        val next = activity.findViewById<View>(R.id.next_TV)

        chips[0].performClick()
        chips[2].performClick()
        // With only two chips selected, the button is disabled. The click below still reaches its
        // handler, which shows the toast and starts nothing.
        assertFalse(next.isEnabled)
        next.performClick()
        assertEquals("Please select atleast 3.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        chips[4].performClick()
        assertTrue(next.isEnabled)
        next.performClick()
        waitFor("the landing screen") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LandingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Chips at indexes 0, 2 and 4 are expected to be stored as ids 1, 3 and 5.
        assertEquals(setOf(1, 3, 5), userInterests(token))
    }

    @Test
    fun chipGroupShowsOnceEveryIconIsIn() {
        signIn("6" + (100000000..999999999).random())
        // Resets Glide so the icon loads in this test start fresh.
        Glide.tearDown()
        // The reply waits in the view model until the screen starts, so the icons load after this.
        val controller = Robolectric.buildActivity(InterestsActivity::class.java).create()
        val model = ViewModelProvider(controller.get()).get(InterestViewModel::class.java)
        waitFor("the interest reply") { model.interestResponse.value != null }
        val group = controller.start().get().findViewById<ChipGroup>(R.id.rv_interest)
        // stepUntil checks after every task. The icon assertion therefore holds at the first
        // moment the group is both filled and visible, not some tasks later.
        stepUntil("the chip group") { group.childCount > 0 && group.visibility == View.VISIBLE }
        assertTrue((0 until group.childCount).all { (group.getChildAt(it) as Chip).chipIcon != null })
    }

    @Test
    fun recreatedScreenShowsEachInterestOnce() {
        signIn("6" + (100000000..999999999).random())
        val controller = Robolectric.buildActivity(InterestsActivity::class.java).setup()
        waitFor("the interest chips") { controller.get().findViewById<ChipGroup>(R.id.rv_interest).childCount > 0 }
        controller.recreate()
        // Functions.dialog is a shared progress dialog. Its closing marks the recreated screen's
        // reply as handled.
        waitFor("the recreated screen's interest reply") { !Functions.dialog.isShowing }
        // Seven chips, the same as the seven names listed above, means the second reply did not
        // add a second set.
        assertEquals(7, controller.get().findViewById<ChipGroup>(R.id.rv_interest).childCount)
    }
}
