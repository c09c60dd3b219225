/*
 * Shows a trimmer for the video passed in as the "videoPath" extra, limited by setMaxDuration(60).
 * The trimmed output is written to a fixed folder on shared storage. When trimming finishes, the
 * result URI is forwarded to UploadVideo under the same extra key and this screen closes.
 */
package com.melrolix.app.controllers.uploadvideo

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.melrolix.app.R
import com.melrolix.app.utilty.K4LVideoTrimmer

import java.io.File

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener

class VideoTrimming : AppCompatActivity(), OnTrimVideoListener {

    private val videoPath by lazy {
        intent?.getStringExtra("videoPath")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(window) {
            statusBarColor = ContextCompat.getColor(this@VideoTrimming, R.color.colorPrimary)
        }
        setContentView(R.layout.activity_video_trimmer)

        findViewById<K4LVideoTrimmer>(R.id.trimmer).setMaxDuration(60)
        findViewById<K4LVideoTrimmer>(R.id.trimmer).setOnTrimVideoListener(this)
        findViewById<K4LVideoTrimmer>(R.id.trimmer).setVideoURI(Uri.parse(videoPath))

        // mkdir creates only this last level and does nothing if the folder already exists. The
        // same path, with a trailing slash, is given to the trimmer below.
        val dir = File("/storage/emulated/0/Manch")

        if (!dir.exists()) {
            dir.mkdir()
        }
        findViewById<K4LVideoTrimmer>(R.id.trimmer).setDestinationPath("/storage/emulated/0/Manch/")
    }

    override fun getResult(uri: Uri?) {
        val intent = Intent(this, UploadVideo::class.java)
        // A null URI would be passed on as the string "null".
        intent.putExtra("videoPath", uri.toString())
        startActivity(intent)
        finish()
    }

    override fun cancelAction() {
        // Cancelling the trim behaves the same as pressing back.
        onBackPressed()
    }

}
