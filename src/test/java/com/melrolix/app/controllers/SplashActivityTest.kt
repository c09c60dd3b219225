/*
 * Checks where SplashActivity goes after its two-second delay. With no stored token it goes to
 * LoginMethodActivity. With a stored token it goes to LandingActivity and keeps a deep link's
 * video_id on App for the feed.
 */
package com.melrolix.app.controllers

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.example.codecrackn.utilty.Functions
import com.melrolix.app.AppTest
import com.melrolix.app.controllers.auth.LoginMethodActivity
import com.melrolix.controllers.main.LandingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashActivityTest : AppTest() {

    @Test
    fun withoutTokenOpensLoginMethodAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // 1900 ms falls just short of the delay and 2100 ms in total passes it, which pins the
        // start between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(LoginMethodActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun storedTokenOpensLandingAndVideoLinkIsKeptForTheFeed() {
        Functions.setAccessToken("a-token", app)
        // post003, the video_id query value of this link, is what App.deeplinkPostId must hold
        // afterwards.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://melrolix.page.link/?video_id=post003"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals("post003", app.deeplinkPostId)
        assertEquals(LandingActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
