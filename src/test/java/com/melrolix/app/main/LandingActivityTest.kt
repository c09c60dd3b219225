/*
 * Tests the landing activity on the LandingScreen harness. It covers the update dialog when the
 * backend reports a higher version code, caching the fetched user and logging it in to CleverTap,
 * and tab switching with exit on back. It also covers restoring from saved state and the video
 * picker's length check. video writes a one-byte file and registers a duration for it with
 * Robolectric's metadata shadow. pick taps the select button, answers the picker and returns the
 * next started activity. Together they drive both the picker test and the direct
 * Functions.getVideoDuration test.
 */
package com.melrolix.app.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.view.View
import cn.pedant.SweetAlert.SweetAlertDialog
import com.example.codecrackn.utilty.Functions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.melrolix.app.R
import com.melrolix.app.controllers.profile.ProfileFragment
import com.melrolix.app.controllers.uploadvideo.VideoTrimming
import com.melrolix.app.model.response.UserData
import com.melrolix.app.utilty.SharedPreference
import com.melrolix.controllers.home.HomeFragment
import com.melrolix.controllers.main.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File

class LandingActivityTest : LandingScreen() {

    @Test
    fun newerVersionAtTheBackendShowsTheUpdateDialogThatOpensTheStore() {
        newUser()
        // The finally block sets the version back to 3, so later tests on the same backend see no
        // update dialog.
        backend.setCurrentVersionCode(4)
        try {
            val landing = open()
            await("the update dialog") { ShadowDialog.getLatestDialog() is SweetAlertDialog }
            val dialog = ShadowDialog.getLatestDialog() as SweetAlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("New version of app is available for update", dialog.contentText)
            dialog.findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button).performClick()
            val store = shadowOf(landing).nextStartedActivity
            // The confirm button opens the store page in the Play Store app and finishes the
            // landing screen.
            assertEquals("https://play.google.com/store/apps/details?id=com.melrolix.app", store.dataString)
            assertEquals("com.android.vending", store.`package`)
            assertTrue(landing.isFinishing)
        } finally {
            backend.setCurrentVersionCode(3)
        }
    }

    @Test
    fun userIsFetchedCachedAndLoggedInToCleverTap() {
        signIn("9876500002")
        val landing = open()
        val prefs = SharedPreference.getInstance(app)
        // KEY_USER_DATA is filled only after the user reply arrives, so the test waits for it
        // instead of assuming timing.
        await("the cached user") { prefs.getData("KEY_USER_DATA").isNotEmpty() }
        val user = Gson().fromJson(prefs.getData("KEY_USER_DATA"), UserData::class.java)
        assertEquals("ravi_eats", user.user.handler)
        assertEquals("RAVI02", user.refer_model.refer_code)
        // "2" is the id the backend gives this number's user, and it is set as the CleverTap
        // Identity.
        assertEquals("2", app.clevertapDefaultInstance!!.getProperty("Identity"))
        landing.feed()
        // A user on the current version gets no update dialog.
        assertFalse(ShadowDialog.getLatestDialog() is SweetAlertDialog)
    }

    @Test
    fun bottomNavigationSwitchesTabsAndBackTwiceExits() {
        newUser()
        val landing = open()
        val nav = landing.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        fun shown() = landing.supportFragmentManager.findFragmentById(R.id.container)
        nav.selectedItemId = R.id.profile
        frame()
        assertTrue(shown() is ProfileFragment)
        nav.selectedItemId = R.id.home
        frame()
        assertTrue(shown() is HomeFragment)
        landing.onBackPressed()
        frame()
        // After returning to home, the second back must only show the toast. The third back
        // finishes the activity.
        landing.onBackPressed()
        assertEquals("Tap Again To Exit", ShadowToast.getTextOfLatestToast())
        assertFalse(landing.isFinishing)
        landing.onBackPressed()
        assertTrue(landing.isFinishing)
    }

    @Test
    fun profileTabAnswersAgainAfterBack() {
        newUser()
        val landing = open()
        fun shown() = landing.supportFragmentManager.findFragmentById(R.id.container)
        // Clicks the menu item view with id profile, then runs one frame so the fragment
        // transaction completes.
        fun tapProfile() = landing.findViewById<View>(R.id.profile).performClick().also { frame() }
        tapProfile()
        // Back from profile must show home again, and the profile tab must still answer a later
        // tap.
        landing.onBackPressed()
        frame()
        assertTrue(shown() is HomeFragment)
        tapProfile()
        assertTrue(shown() is ProfileFragment)
    }

    @Test
    fun recreatedLandingShowsOneHomeTab() {
        newUser()
        val screen = Robolectric.buildActivity(LandingActivity::class.java).setup()
        screen.get().feed()
        // Saves state through pause and stop before destroy, then builds a new activity from that
        // bundle.
        val state = Bundle().also { screen.pause().saveInstanceState(it).stop().destroy() }
        val recreated = Robolectric.buildActivity(LandingActivity::class.java).setup(state).get()
        frame()
        // Exactly one HomeFragment among the restored fragments means the restored home was not
        // added a second time.
        assertEquals(1, recreated.supportFragmentManager.fragments.count { it is HomeFragment })
    }

    private fun video(name: String, durationMs: String?): Uri {
        // The file holds one byte. Only the duration registered with the shadow matters.
        val file = File(app.cacheDir, name).apply { writeBytes(byteArrayOf(0)) }
        if (durationMs != null) {
            // The key is the data source built from file.path, so a lookup by that path finds the
            // duration. With null, no metadata is registered.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(file.path)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs)
        }
        return Uri.fromFile(file)
    }

    private fun LandingActivity.pick(video: Uri): Intent? {
        findViewById<View>(R.id.ivSelectVideo).performClick()
        val picker = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, picker.intent.action)
        // Drops the picker intent, so what is returned afterwards is only what the result started.
        // A null return means nothing started.
        shadowOf(this).clearNextStartedActivities()
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(video))
        return shadowOf(this).nextStartedActivity
    }

    @Test
    fun pickedVideoGoesToTrimmingFromFiveSeconds() {
        newUser()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val landing = open()
        // 4999 ms is rejected and 5000 ms is accepted, so exactly five seconds passes.
        assertNull(landing.pick(video("short.mp4", "4999")))
        assertEquals("Video length should be greater than 5 seconds", ShadowToast.getTextOfLatestToast())
        val long = video("long.mp4", "5000")
        val trimming = landing.pick(long)!!
        assertEquals(VideoTrimming::class.java.name, trimming.component!!.className)
        assertEquals(long.path, trimming.getStringExtra("videoPath"))
    }

    @Test
    fun videoDurationIsInWholeSecondsOrMinusOneWithoutOne() {
        // 90999 ms gives 90 and 999 ms gives 0, so durations are truncated to whole seconds. A
        // file with no duration gives -1.
        assertEquals(90, Functions.getVideoDuration(app, video("a.mp4", "90999").path!!))
        assertEquals(0, Functions.getVideoDuration(app, video("b.mp4", "999").path!!))
        assertEquals(-1, Functions.getVideoDuration(app, video("c.mp4", null).path!!))
    }
}
