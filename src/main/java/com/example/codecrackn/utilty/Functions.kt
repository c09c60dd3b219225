/*
 * Holds helpers that activities call directly. The one shared piece of state is the progress
 * dialog: showDialog stores it and dismissDialog closes whatever was stored last. The access token
 * lives in SharedPreference under Variables.MELROLIX_ACCESS_TOKEN, and logOut blanks both that
 * saved copy and the App instance's copy.
 */
package com.example.codecrackn.utilty

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.melrolix.app.application.App
import com.melrolix.app.controllers.auth.LoginMethodActivity
import com.melrolix.app.model.Model
import com.melrolix.app.utilty.IntentType
import com.melrolix.app.utilty.SharedPreference
import com.melrolix.app.utilty.Variables

import java.io.IOException

object Functions {

    /**
     * Holds only the newest dialog; each showDialog call overwrites it, so dismissDialog cannot
     * reach a dialog shown earlier.
     */
    lateinit var dialog: ProgressDialog

    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
        // With no connection activeNetwork is null, which gives null capabilities and so false;
        // only the INTERNET capability is checked, not validation.
        val network = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

        return network != null && network.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun showToast(context: Context, msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showDialog(context: Context): Dialog {
        return showDialog(context, null)
    }

    fun showDialog(context: Context, title: CharSequence?): Dialog {

        dialog = ProgressDialog(context)
        if (title == null) {
            dialog.setMessage("Please wait....")
        } else
            dialog.setMessage(title)

        // Not cancelable, so it stays on screen until dismissDialog runs.
        dialog.setCancelable(false)
        dialog.show()

        return dialog
    }

    fun dismissDialog() {
        // Before any showDialog call the lateinit field is unset and reading it throws; the catch
        // turns that into a printed stack trace.
        try {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun goToNextScreen(
        activity: Activity,
        destination: Class<*>?,
        model: Model?,
        intentType: IntentType
    ) {

        val intent = Intent(activity, destination)

        model?.let {
            intent.putExtra(Variables.SERIALIZE_MODEL_KEY, model)
        }

        // The flags are assigned, not added; NEW_TASK with CLEAR_TASK empties the task, so the
        // destination becomes its only activity without calling finish here.
        if (intentType == IntentType.FINISH_ALL_PREVIOUS) {
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        activity.startActivity(intent)

        if (intentType == IntentType.FINISH_CURRENT) {
            activity.finish()
        }
    }

    fun setAccessToken(token: String, context: Context) {
        SharedPreference.getInstance(context).saveData(Variables.MELROLIX_ACCESS_TOKEN, token)
    }

    fun getAccessToken(context: Context): String {
        return SharedPreference.getInstance(context).getData(Variables.MELROLIX_ACCESS_TOKEN)
    }

    /**
     * Returns false at the first denied permission; a null context or no permissions gives true,
     * and a null entry throws at the !! assertion.
     */
    fun checkPermission(context: Context?, vararg permissions: String?): Boolean {

        if (context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission!!) != PackageManager.PERMISSION_GRANTED)
                    return false
            }
        }
        return true
    }

    fun hideSoftKeyboard(activity: Activity) {
        val imm =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            (activity.currentFocus ?: View(activity)).windowToken,
            0
        )
    }

    /**
     * Below API 23 this returns true without checking. Otherwise a missing grant starts a request
     * with code 1 and returns false at once; the answer arrives later in the activity's permission
     * callback.
     */
    fun Checkstoragepermision(context: Activity?): Boolean {
        val currentapiVersion = Build.VERSION.SDK_INT
        var granted = true
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            val result =
                context!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (result != PackageManager.PERMISSION_GRANTED) {
                context!!.requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1
                )
                granted = false
            }
        }
        return granted
    }

    /**
     * Clears saved user data and both token copies before opening LoginMethodActivity;
     * finishAffinity then closes this activity and those below it with the same affinity.
     */
    fun logOut(activity: Activity, sharedPreference: SharedPreference) {
        sharedPreference.saveData("KEY_USER_DATA", "")
        setAccessToken("", activity.applicationContext)
        val app =  App.instance
        if (app != null) {
            app.accessToken = ""
        }
        activity.startActivity(Intent(activity, LoginMethodActivity::class.java))
        activity.finishAffinity()
    }

    /**
     * Returns whole seconds, or -1 with no duration entry; a data-source failure releases the
     * retriever and rethrows.
     */
    @Throws(IOException::class)
    fun getVideoDuration(context: Context, videoPath: String): Int {
        val uri = Uri.parse(videoPath)
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
        } catch (e: RuntimeException) {
            retriever.release()
            throw e
        }

        val time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)

        if (time == null ) {
            Log.e("getVideoDuration", "could not extract key duration")
            retriever.release()
            return -1
        }

        // A non-numeric value throws NumberFormatException here, after the release.
        val timeIntUs = try { time.toLong() } finally { retriever.release() }

        // The metadata value is in milliseconds, so integer division truncates to seconds:
        // "125400" gives 125.
        return (timeIntUs / 1000).toInt()
    }
}
