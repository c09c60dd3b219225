/*
 * Shows a referral screen filled from a ReferralModel passed in the launching intent, and lets the
 * user share or copy that model's share message. onCreate reads the extra and calls setView, which
 * binds the image, code and texts and wires the two buttons. The share button hands off to
 * sendInvitation, which opens the system chooser.
 */
package com.melrolix.app.controllers

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.example.codecrackn.utilty.Functions
import com.melrolix.app.R
import com.melrolix.app.controllers.auth.LoginViewModel
import com.melrolix.app.model.data.ReferralModel
import com.melrolix.app.utilty.Variables
import com.melrolix.app.widgets.TypefaceTextView

class ReferActivity : AppCompatActivity() {

    var referralModel: ReferralModel? = null

    private var viewModel: LoginViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refer)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black))
        }

        // If the extra is absent or of another type, the cast throws and the catch only prints the
        // trace. setView is then never called, so the layout keeps its default contents.
        try {
            referralModel =
                intent.getSerializableExtra(Variables.SERIALIZE_MODEL_KEY) as ReferralModel
            setView()
        } catch (e: Exception) {
            e.printStackTrace()
        }



    }


    fun setView() {
        // Does nothing while referralModel is null, so the views stay as inflated.
        referralModel?.let {
            Glide.with(applicationContext).load(it.refer_image).into(findViewById<ImageView>(R.id.bg_image))
            findViewById<TypefaceTextView>(R.id.refer_code).text = it.refer_code
            findViewById<TypefaceTextView>(R.id.description).text = it.message
            findViewById<TypefaceTextView>(R.id.title_tv).text = it.title


            // Captured once here, so both click listeners use the message as it was when setView
            // ran.
            val shareMessage = it.share_message

            findViewById<TypefaceTextView>(R.id.share_btn).setOnClickListener {
                // sendInvitation turns the button back on right after starting the chooser.
                findViewById<TypefaceTextView>(R.id.share_btn).isEnabled = false
                sendInvitation(shareMessage)
            }



            findViewById<TypefaceTextView>(R.id.copy_btn).setOnClickListener {
                (applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).text =
                    shareMessage
                Functions.showToast(
                    applicationContext,
                    resources.getString(R.string.copiedToClipboard)
                )
            }


        }
    }


    fun sendInvitation(shareMsg: String?) {

        var intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, shareMsg)
        intent.type = "text/plain"
        // A null title gives the chooser no custom heading.
        startActivity(Intent.createChooser(intent, null))
        findViewById<TypefaceTextView>(R.id.share_btn).isEnabled = true
    }


}
