package com.melrolix.app

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.WorkManagerInitializer
import androidx.work.impl.WorkManagerImpl
import com.example.codecrackn.utilty.Functions
import com.melrolix.app.application.App
import com.melrolix.backend.BackendServer
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.URI

/**
 * Base of the tests: the app as the manifest starts it (App), online, against the backend
 * replacement on the port of the melrolix.backend setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val backend: BackendServer by lazy { BackendServer.start(URI(System.getProperty("melrolix.backend")).port) }
    }

    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun online() {
        backend
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // The manifest's startup provider does this at start; Robolectric creates providers only when first used.
        WorkManagerInitializer().create(app)
    }

    /** Koin and WorkManager are process-wide; the next test's App and online() start them again. */
    @After
    fun resetProcess() {
        stopKoin()
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl.setDelegate(null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds: replies from the backend come on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(10)
        }
        idle()
    }

    /** Logs a user in by phone through the backend's OTP endpoints and stores the token as the app does. */
    fun signIn(phone: String): String {
        val http = OkHttpClient()
        fun post(path: String, json: String) = JSONObject(http.newCall(Request.Builder().url(backend.baseUrl() + path)
            .post(RequestBody.create(MediaType.parse("application/json"), json)).build()).execute().body()!!.string())
        val otpToken = post("v1/auth/otp/generate", """{"phone_number":"$phone","country_code":"91"}""")
            .getJSONObject("data").getString("otp_token")
        val token = post("v1/auth/otp/authenticate",
            """{"phone_number":"$phone","otp":"${backend.lastOtp(phone)}","otp_token":"$otpToken","country_code":"91"}""")
            .getJSONObject("data").getString("access_token")
        Functions.setAccessToken(token, app)
        app.accessToken = token
        return token
    }
}
