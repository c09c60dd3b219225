/*
 * Shows a title-less dialog built from fragment_no_internet, with a try-again button that checks
 * connectivity again. The dialog listens to its own clicks and looks up the button in onCreate, so
 * tryAgainButton stays null until the dialog is first created.
 */
package com.melrolix.app.controllers.main

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window

import com.example.codecrackn.utilty.Functions
import com.melrolix.app.R
import com.melrolix.app.widgets.TypefaceTextView

/**
 * activity supplies the application context for the connectivity check on retry.
 */
class NoInternetDialog(var activity: Activity) : Dialog(activity), View.OnClickListener {

    var tryAgainButton: TypefaceTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fragment_no_internet)
        tryAgainButton = findViewById<TypefaceTextView>(R.id.try_again_btn)
        tryAgainButton?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Try again dismisses the dialog only when Functions.isNetworkConnected reports a
            // connection; otherwise the dialog stays open.
            R.id.try_again_btn -> if (Functions.isNetworkConnected(activity.applicationContext)) {
                dismiss()
            }
            else -> dismiss()
        }
    }
}
