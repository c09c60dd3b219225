/*
 * Checks LoginMethodActivity: the clickable terms and privacy links, the mobile-login button both
 * online and offline, and sign-in through the Facebook and Google buttons. signInWith() answers
 * the screen a button starts for a result by returning the same intent with an account extra. The
 * tests then wait for the next screen and read back the profile that the backend holds for the
 * stored token.
 */
package com.melrolix.app.auth

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.example.codecrackn.utilty.Functions
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.auth.LoginActivity
import com.melrolix.app.controllers.auth.LoginMethodActivity
import com.melrolix.app.controllers.profile.AddProfileActivity
import com.melrolix.controllers.main.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

class LoginMethodActivityTest : AppTest() {

    /**
     * setup() brings the activity to the resumed state, and idle() runs the work it posted before
     * a test touches it.
     */
    private fun open(): LoginMethodActivity = Robolectric.buildActivity(LoginMethodActivity::class.java).setup().get().also { idle() }

    /** Taps a sign-in button and hands the stand-in's sign-in screen back as signed in with this account. */
    private fun signInWith(activity: LoginMethodActivity, button: Int, account: String) {
        activity.findViewById<TextView>(button).performClick()
        // If nothing was started for a result, the let block is skipped and no result is
        // delivered.
        shadowOf(activity).nextStartedActivityForResult?.intent?.let {
            it.putExtra("account", account)
            // The intent, now carrying the account, comes back with RESULT_OK as the reply to the
            // request it belongs to.
            shadowOf(activity).receiveResult(it, Activity.RESULT_OK, it)
        }
    }

    private fun profile(token: String) = JSONObject(OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "v1/profile/user")
        .header("Authorization", "Bearer $token").build()).execute().body()!!.string()).getJSONObject("data").getJSONObject("user")

    private fun waitForNextScreen(activity: Activity): Intent {
        // The wait ends only for a started intent that names a component. An intent that carries
        // only data, such as a link, does not end it.
        waitFor("the next screen") { shadowOf(activity).peekNextStartedActivity()?.component != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun termsAndPrivacyLinksMobileAndOffline() {
        val activity = open()
        val text = activity.findViewById<TextView>(R.id.instruction_TV).text as Spanned
        // Clicks each ClickableSpan in the instruction text and maps the text the span covers to
        // the data Uri of the intent that the click started. Taking each intent with
        // nextStartedActivity keeps one click's intent apart from the next.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).associate { span ->
            span.onClick(activity.findViewById(R.id.instruction_TV))
            text.substring(text.getSpanStart(span), text.getSpanEnd(span)) to shadowOf(activity).nextStartedActivity.data.toString()
        }
        assertEquals(mapOf("Terms & Conditions" to "https://legal.example/terms-of-service.html",
            "Privacy Policy" to "https://legal.example/privacy-policy.html"), links)

        activity.findViewById<TextView>(R.id.login_with_mobile).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Capabilities with nothing added leave the app offline, so the same button only shows a
        // toast and starts nothing.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        activity.findViewById<TextView>(R.id.login_with_mobile).performClick()
        assertEquals("No Internet Connection!!", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun facebookNewAccountGoesToProfileSetUpAfterARejectedToken() {
        val activity = open()
        // A value that is not an email is refused with a toast, and no token is stored.
        signInWith(activity, R.id.login_with_facebook, "not-an-email")
        waitFor("the rejection toast") { ShadowToast.getTextOfLatestToast() == "Invalid facebook token" }
        assertEquals("", Functions.getAccessToken(app))

        // nanoTime makes the account new on every run, so the backend creates it and the app goes
        // on to profile setup with that email on the profile.
        val account = "fb${System.nanoTime()}@example.com"
        signInWith(activity, R.id.login_with_facebook, account)
        val next = waitForNextScreen(activity)
        assertEquals(AddProfileActivity::class.java.name, next.component!!.className)
        assertEquals(Functions.getAccessToken(app), app.accessToken)
        assertEquals(account, profile(Functions.getAccessToken(app)).getString("email"))
    }

    @Test
    fun googleAccountWithInterestsGoesToLanding() {
        val activity = open()
        // An account the backend already holds with interests, so the sign-in ends on
        // LandingActivity and the profile read back is that account's.
        signInWith(activity, R.id.login_with_google, "asha.rao@example.com")
        val next = waitForNextScreen(activity)
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        assertEquals(Functions.getAccessToken(app), app.accessToken)
        assertEquals("asha", profile(Functions.getAccessToken(app)).getString("handler"))
    }
}
