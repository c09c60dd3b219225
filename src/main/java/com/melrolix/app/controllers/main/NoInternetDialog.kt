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
 * c supplies the application context for the connectivity check on retry.
 */
class NoInternetDialog(var c: Activity) : Dialog(c), View.OnClickListener {

    var d: Dialog? = null
    var yes: TypefaceTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fragment_no_internet)
        yes = findViewById<TypefaceTextView>(R.id.try_again_btn)
        yes?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.try_again_btn -> if (Functions.isNetworkConnected(c.applicationContext)) {
                dismiss()
            }
            else -> dismiss()
        }
    }
}
