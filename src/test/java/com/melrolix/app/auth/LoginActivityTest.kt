/*
 * Drives LoginActivity's phone-and-OTP sign-in against the backend replacement by typing into its
 * fields, tapping its buttons and running the main looper until the backend's replies arrive. The
 * helpers are used in order: open() sets the country code, requestOtp() submits a number and waits
 * for the OTP section, and submitOtpFor() types a code and returns the intent of the next screen.
 * The tests check the screen's own input checks, its toasts, the backend's SMS log and stored
 * profile, and where a new, returning or half-set-up user ends up.
 */
package com.melrolix.app.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.example.codecrackn.utilty.Functions
import com.hbb20.CountryCodePicker
import com.melrolix.app.AppTest
import com.melrolix.app.R
import com.melrolix.app.controllers.auth.LoginActivity
import com.melrolix.app.controllers.interest.InterestsActivity
import com.melrolix.app.controllers.profile.AddProfileActivity
import com.melrolix.app.model.data.ProfileData
import com.melrolix.app.utilty.Variables
import com.melrolix.controllers.main.LandingActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTest() {

    /**
     * A 10-digit number starting with 7; for example, 7 followed by 123456789 gives 7123456789. It
     * is drawn anew for each test instance, so each test almost surely signs in as a user the
     * backend has not seen.
     */
    private val phone = "7" + (100000000..999999999).random()

    private fun open(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get().also {
        idle()
        // Sets +91, the same code that signIn() sends as country_code.
        it.findViewById<CountryCodePicker>(R.id.country_picker).setCountryForPhoneCode(91)
    }

    private fun LoginActivity.type(field: Int, text: String) = findViewById<EditText>(field).setText(text)
    private fun LoginActivity.tap(button: Int) = findViewById<View>(button).performClick()
    private val LoginActivity.otpShown get() = findViewById<View>(R.id.otp_layout).visibility == View.VISIBLE
    /**
     * Counts the backend's SMS log entries to one number, which shows whether a request got as far
     * as sending an OTP.
     */
    private fun smsTo(number: String) = backend.smsLog().count { it.phone == number }

    private fun LoginActivity.requestOtp(number: String) {
        type(R.id.input_nmbr, number)
        tap(R.id.tv_login)
        waitFor("the OTP reply") { otpShown }
    }

    private fun LoginActivity.submitOtpFor(code: String): Intent {
        type(R.id.txt_pin, code)
        tap(R.id.tv_login)
        // peek leaves the intent in place for the next line to take. A check that took the intent
        // would lose it.
        waitFor("the next screen") { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }
    private fun LoginActivity.submitOtp(code: String) = submitOtpFor(code).component!!.className

    private fun profile(token: String) = JSONObject(OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "v1/profile/user")
        .header("Authorization", "Bearer $token").build()).execute().body()!!.string()).getJSONObject("data").getJSONObject("user")

    @Test
    fun newNumberRequestsResendsAndSubmitsOtpThenSetsUpProfile() {
        val activity = open()
        activity.requestOtp(phone)
        assertEquals("OTP Sent Successfully!", ShadowToast.getTextOfLatestToast())
        // This is the token of the first OTP request, and the resend must replace it.
        val firstToken = activity.getOtpData!!.otp_token

        // A partly typed code that the resend must clear.
        activity.type(R.id.txt_pin, "123")
        activity.tap(R.id.resend_btn)
        waitFor("the resent OTP") { activity.getOtpData!!.otp_token != firstToken }
        assertEquals(2, smsTo(phone))
        assertEquals("", activity.findViewById<EditText>(R.id.txt_pin).text.toString())

        // Submits the code of the resend, the latest one the backend sent to this phone, which
        // leads a new user to profile setup carrying the phone in ProfileData.
        val next = activity.submitOtpFor(backend.lastOtp(phone))
        assertEquals(AddProfileActivity::class.java.name, next.component!!.className)
        assertEquals(phone, (next.getSerializableExtra(Variables.SERIALIZE_MODEL_KEY) as ProfileData).phone)
        // The token the app stored and the one held on App must agree, and the backend must tie
        // that token to this phone.
        assertEquals(Functions.getAccessToken(app), app.accessToken)
        assertEquals(phone, profile(Functions.getAccessToken(app)).getString("phone"))
    }

    @Test
    fun numberAndOtpValidationAndTheButtonsTwoModes() {
        val activity = open()
        fun toastAfter(action: () -> Unit): String? {
            ShadowToast.reset()
            action()
            return ShadowToast.getTextOfLatestToast()
        }
        // An empty number and a 3-digit number are refused before any request is made. Resend is
        // refused with its own message until an OTP has been requested.
        assertEquals("Please enter valid number", toastAfter { activity.tap(R.id.tv_login) })
        activity.type(R.id.input_nmbr, "123")
        assertEquals("Please enter valid number", toastAfter { activity.tap(R.id.tv_login) })
        assertEquals("First request for OTP by Continue button", toastAfter { activity.tap(R.id.resend_btn) })
        // Five digits pass the screen's own check but are refused by the backend, so no SMS goes
        // out.
        activity.type(R.id.input_nmbr, "12345")
        activity.tap(R.id.tv_login)
        waitFor("the rejection of a short number") { ShadowToast.getTextOfLatestToast() == "Invalid phone number" }
        assertEquals(0, smsTo("12345"))

        activity.requestOtp(phone)
        assertEquals("Please enter valid otp", toastAfter { activity.tap(R.id.tv_login) })
        activity.type(R.id.txt_pin, "12345")
        assertEquals("Please enter valid otp", toastAfter { activity.tap(R.id.tv_login) })
        // A well-formed 6-digit code that always differs from the one sent: 222222 if the real
        // code is 111111, otherwise 111111.
        activity.type(R.id.txt_pin, if (backend.lastOtp(phone) == "111111") "222222" else "111111")
        activity.tap(R.id.tv_login)
        waitFor("the wrong OTP reply") { ShadowToast.getTextOfLatestToast() == "Invalid OTP" }
        // A refused OTP stores no token and opens no screen.
        assertEquals("", Functions.getAccessToken(app))
        assertNull(shadowOf(activity).nextStartedActivity)

        // With the number field focused, editing the number hides the OTP section again. The
        // button then requests a new OTP, which is the second SMS to this phone.
        assertTrue(activity.findViewById<View>(R.id.input_nmbr).requestFocus())
        activity.type(R.id.input_nmbr, phone)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.otp_layout).visibility)
        activity.tap(R.id.tv_login)
        waitFor("a new OTP request") { smsTo(phone) == 2 && activity.otpShown }
    }

    @Test
    fun returningUserWithInterestsReachesLanding() {
        val activity = open()
        // 9876500001 is an existing user whose sign-in ends on LandingActivity. nextOtp is given
        // 042137, a code with a leading zero, before the request.
        backend.nextOtp("042137")
        activity.requestOtp("9876500001")
        assertEquals(LandingActivity::class.java.name, activity.submitOtp(backend.lastOtp("9876500001")))
    }

    @Test
    fun completeProfileWithoutInterestsPicksInterests() {
        // Before the screen opens, signIn() creates the user and the PUT gives it a name and date
        // of birth but no interests. The later OTP sign-in therefore ends on InterestsActivity.
        val token = signIn(phone)
        OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "v1/profile/user").header("Authorization", "Bearer $token")
            .put(RequestBody.create(MediaType.parse("application/json"), """{"name":"Kiran Das","dob":"5-March-1990"}""")).build()).execute()
        val activity = open()
        activity.requestOtp(phone)
        assertEquals(InterestsActivity::class.java.name, activity.submitOtp(backend.lastOtp(phone)))
    }
}
