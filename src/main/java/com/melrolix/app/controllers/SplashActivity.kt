/*
 * Shows a fullscreen splash, resolves any Firebase dynamic link in the launch intent, and then,
 * after a fixed delay, routes to the landing or login screen. A link whose query carries video_id
 * stores that id on the App instance; a refer_code link is only logged. The delayed runnable goes
 * through mDelayHandler, and onDestroy removes it so routing does not run for a destroyed screen.
 */
package com.melrolix.app.controllers

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.example.codecrackn.utilty.Functions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.melrolix.app.R
import com.melrolix.app.application.App
import com.melrolix.app.controllers.auth.LoginMethodActivity
import com.melrolix.app.utilty.IntentType
import com.melrolix.controllers.main.LandingActivity

class SplashActivity : AppCompatActivity() {
    private var mDelayHandler: Handler? = null
    /**
     * Two seconds, counted from when the dynamic link lookup finishes rather than from onCreate.
     */
    private val SPLASH_DELAY = 2000L

    internal val mRunnable: Runnable = Runnable {
        // Skips routing if the activity is already finishing, for example when it is closed during
        // the delay.
        if (!isFinishing) {
            checkForLogin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        mDelayHandler = Handler()

        // The splash delay is posted from the success listener, in both of its branches, and on
        // failure after a warning is logged.
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this, OnSuccessListener<PendingDynamicLinkData?> { pendingDynamicLinkData ->
                // Get deep link from result (may be null if no link is found)
                var deepLink: Uri? = null
                if (pendingDynamicLinkData != null) {
                    deepLink = pendingDynamicLinkData.link

                    Log.e("Deep Link", deepLink.toString())

                    try {

                        // The test is a substring match on the raw query, and refer_code is
                        // checked first: for ?refer_code=AB&video_id=5 only the first branch runs
                        // and no video id is stored. A link without a query throws at the !!, and
                        // the empty catch falls through to posting the delay.
                        if (deepLink?.query!!.contains("refer_code")) {
                            var refrerID = deepLink.getQueryParameter("refer_code")!!
                            Log.e("Deep Link", refrerID)
                        }else{
                            if (deepLink!!.query!!.contains("video_id")) {
                                var videoId = deepLink.getQueryParameter("video_id")!!
                                Log.e("Deep Link", videoId)
                                // If App.instance is null, the safe call skips storing the id.
                                App.instance?.deeplinkPostId = videoId
                            }
                        }



                    } catch (e: Exception) {

                    }
                    mDelayHandler?.postDelayed(mRunnable, SPLASH_DELAY)

                }else{
                    mDelayHandler?.postDelayed(mRunnable, SPLASH_DELAY)

                }
            })
            .addOnFailureListener(this) { e ->
                Log.w("TAG", "getDynamicLink:onFailure", e)
                mDelayHandler?.postDelayed(mRunnable, SPLASH_DELAY)
            }

    }

    /**
     * Function to check is user already logged in.
     * If user is already logged in, opens the landing screen, otherwise the login method screen.
     */
    private fun checkForLogin() {
        if (Functions.getAccessToken(this).isNotEmpty()) {
            Functions.goToNextScreen(this, LandingActivity::class.java, null, IntentType.FINISH_CURRENT)
        } else {
            Functions.goToNextScreen(this, LoginMethodActivity::class.java, null, IntentType.FINISH_CURRENT)
        }
    }

    public override fun onDestroy() {

        if (mDelayHandler != null) {
            // Removes only the pending mRunnable, so leaving the splash before the delay ends
            // never opens the next screen.
            mDelayHandler?.removeCallbacks(mRunnable)
        }

        super.onDestroy()
    }
}
