/*
 * Robolectric tests of the profile tab on the landing screen. One test saves a cached user JSON
 * before the landing activity opens, then checks the header, the referral intent and that log-out
 * clears the session. The other test blanks that cache after the activity opens and waits for the
 * header to fill in. It then follows the referral into the refer screen and its share chooser.
 * Both tests reach the tab through the bottom navigation and read the fragment that sits in the
 * container.
 */
package com.melrolix.app.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.example.codecrackn.utilty.Functions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melrolix.app.R
import com.melrolix.app.controllers.ReferActivity
import com.melrolix.app.controllers.auth.LoginMethodActivity
import com.melrolix.app.controllers.profile.ProfileFragment
import com.melrolix.app.main.LandingScreen
import com.melrolix.app.model.data.ReferralModel
import com.melrolix.app.utilty.SharedPreference
import com.melrolix.app.utilty.Variables
import com.melrolix.controllers.main.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ProfileFragmentTest : LandingScreen() {

    /**
     * Setting selectedItemId fires the navigation listener. frame(3) runs before the lookup so the
     * fragment switch has been applied. The cast fails the test if a fragment other than
     * ProfileFragment holds the container.
     */
    private fun LandingActivity.profileTab(): View {
        findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.profile
        frame(3)
        return (supportFragmentManager.findFragmentById(R.id.container) as ProfileFragment).requireView()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun cachedUserIsShownAndLogOutClearsTheSession() {
        signIn("9876500001")
        val prefs = SharedPreference.getInstance(app)
        // The cached JSON carries both the user and the referral model. It is saved before open()
        // so the fragment can find it the first time its view is built.
        prefs.saveData("KEY_USER_DATA", """{"user":{"name":"Meera Sen","handler":"meera","id":"3","avatar_url":""},
            "refer_model":{"refer_image":"","title":"Invite","message":"Share","refer_code":"MEERA3","share_message":"Use MEERA3"}}""")
        val landing = open()
        val profile = landing.profileTab()
        assertEquals("Meera Sen", profile.text(R.id.user_name))
        // The handle shows with an @ added in front of the stored handler value.
        assertEquals("@meera", profile.text(R.id.user_handle))

        profile.findViewById<View>(R.id.invite_friend).performClick()
        val refer = shadowOf(landing).nextStartedActivity
        assertEquals(ReferActivity::class.java.name, refer.component!!.className)
        // The referral model travels as a Serializable extra under the shared key, so this code
        // comes from the cached JSON and not from any view.
        assertEquals("MEERA3", (refer.getSerializableExtra(Variables.SERIALIZE_MODEL_KEY) as ReferralModel).refer_code)

        profile.findViewById<View>(R.id.logout_button).performClick()
        // Log-out is checked in three places: the stored token, the token held on the application
        // object and the cached user. Each must be back to an empty string, and the landing
        // activity must finish after starting the login screen.
        assertEquals("", Functions.getAccessToken(app))
        assertEquals("", app.accessToken)
        assertEquals("", prefs.getData("KEY_USER_DATA"))
        assertEquals(LoginMethodActivity::class.java.name, shadowOf(landing).nextStartedActivity.component!!.className)
        assertTrue(landing.isFinishing)
    }

    @Test
    fun fetchedUserIsShownAndTheReferralIsShared() {
        signIn("9876500002")
        val landing = open()
        // Blanking the cache after open() but before the tab is shown leaves the fragment with no
        // cached user. The name only appears once it arrives some other way, which await polls
        // for.
        SharedPreference.getInstance(app).saveData("KEY_USER_DATA", "")
        val profile = landing.profileTab()
        await("the user") { profile.text(R.id.user_name) == "Ravi Kumar" }
        assertEquals("@ravi_eats", profile.text(R.id.user_handle))

        profile.findViewById<View>(R.id.invite_friend).performClick()
        // The started intent is fed to a real ReferActivity, so the test checks what that screen
        // renders from the extra, not just the extra itself.
        val refer = Robolectric.buildActivity(ReferActivity::class.java, shadowOf(landing).nextStartedActivity).setup().get()
        assertEquals("RAVI02", refer.findViewById<TextView>(R.id.refer_code).text.toString())
        refer.findViewById<View>(R.id.share_btn).performClick()
        val chooser = shadowOf(refer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share button wraps a send intent in a chooser, so the text to share is read from the
        // inner intent.
        val message = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(message, message.contains("RAVI02"))
    }
}
