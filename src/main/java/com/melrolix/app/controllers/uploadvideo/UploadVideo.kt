/*
 * Hosts UploadVideoFragment and passes it the videoPath intent extra as a fragment argument. Back
 * presses are offered to each attached PlayVideoFragment or UploadVideoFragment. The activity
 * navigates back only when one of them returns true.
 */
package com.melrolix.app.controllers.uploadvideo

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.melrolix.app.R
import unnamed.PlayVideoFragment

class UploadVideo : AppCompatActivity() {

    /**
     * Read lazily on first use in onCreate; null when the extra is absent, and that null is put
     * into the bundle.
     */
    private val videoPath: String? by lazy { intent?.getStringExtra("videoPath") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        setContentView(R.layout.layout_empty)

        val uploadVideoFragment = UploadVideoFragment()
        val bundle = Bundle()
        bundle.putString("videoPath", videoPath)
        uploadVideoFragment.arguments = bundle

        supportFragmentManager.beginTransaction().apply {
            add(R.id.root, uploadVideoFragment)
            commit()

        }

    }

    override fun onBackPressed() {
        var goBack = false

        // Fragments are asked in fragment manager order, and the first one returning true ends the
        // loop.
        for (fragment in supportFragmentManager.fragments) {
            if (fragment is PlayVideoFragment) {
                if (fragment.onBackPressed()) {
                    goBack = true
                    break
                }
            }
            if (fragment is UploadVideoFragment) {
                if (fragment.onBackPressed()) {
                    goBack = true
                    break
                }
            }

        }

        // When no fragment returns true, the press is swallowed and the activity stays open.
        if (goBack)
            super.onBackPressed()
    }
}
