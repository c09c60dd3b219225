/*
 * Hosts the app's main screen: a container whose fragment the bottom navigation swaps, plus a
 * button that picks a gallery video and hands it to trimming. On creation it wires LiveData
 * observers on LandingViewModel, fetches user info only when none is cached in SharedPreference,
 * and adds the home fragment. Tab switches go through addFragmentOnTop, and activeFragment records
 * the shown tab so reselecting does nothing. Back presses pop that stack or need a double tap to
 * exit. Storage permission is checked through EasyPermissions before the picker opens, and
 * connectivity is watched only between onResume and onPause.
 */
package com.melrolix.controllers.main

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.codecrackn.utilty.Functions
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.gson.Gson
import com.melrolix.app.R
import com.melrolix.app.application.App
import com.melrolix.app.controllers.main.LandingViewModel
import com.melrolix.app.controllers.notification.NotificationFragment
import com.melrolix.app.controllers.profile.ProfileFragment
import com.melrolix.app.controllers.uploadvideo.VideoTrimming
import com.melrolix.app.utilty.CurvedBottomNavigationView
import com.melrolix.app.utilty.FileUtils
import com.melrolix.app.utilty.SharedPreference
import com.melrolix.app.utilty.Variables
import com.melrolix.controllers.home.HomeFragment
import com.melrolix.controllers.search.SearchFragment

import cn.pedant.SweetAlert.SweetAlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.HashMap

import pub.devrel.easypermissions.EasyPermissions

class LandingActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {
    private val homeFragment = HomeFragment()
    private val searchFragment = SearchFragment()
    private val notificationFragment = NotificationFragment()
    private val profileFragment = ProfileFragment()
    lateinit var fragmentManager: FragmentManager
    /**
     * Tracks the tab currently shown so the navigation listener can ignore reselection; it starts
     * at home because onCreate adds home first.
     */
    private var activeFragment: Fragment = homeFragment
    private var viewModel: LandingViewModel? = null
    /**
     * Connectivity subscription, created anew in each onResume and disposed in onPause, so it only
     * lives while the screen is in the foreground.
     */
    var internetDisposable: Disposable? = null
    /**
     * Time in milliseconds of the last back press at the root; starting at 0 makes the first press
     * always show the exit toast.
     */
    private var mBackPressed: Long = 0
    lateinit var sharedPreference: SharedPreference
    val gson = Gson()
    val BACK_STACK_ROOT_TAG = "root_fragment"
    /**
     * Request code passed to EasyPermissions for the storage request; the picker itself uses
     * request code 1, which onActivityResult matches.
     */
    private val RC_STORAGE_PERM = 121
    private val PERMS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)
        viewModel = ViewModelProviders.of(this).get(LandingViewModel::class.java)
        sharedPreference = SharedPreference.getInstance(applicationContext)
        // Observers are attached before any fetch below starts, so this activity handles the user
        // response from getUserInfo.
        initObserve()

        val user = sharedPreference.getData("KEY_USER_DATA")
        // Fetches the user only when nothing is cached under this key; the observer in initObserve
        // fills the same key, so later launches skip the request.
        if (user.isNullOrEmpty() || user.isBlank()) {
            viewModel?.getUserInfo()
        }

        fragmentManager = supportFragmentManager
        // Pops every back-stack entry down to and including one named with the root tag; when no
        // entry has that name, the stack is left as is.
        fragmentManager.popBackStack(BACK_STACK_ROOT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // On recreation the fragment manager restores the fragments it had, so home is added on a
        // first start only.
        if (savedInstanceState == null) fragmentManager.beginTransaction().also {
            it.add(R.id.container, homeFragment, getString(R.string.home_fragment))
            it.commit()
        }

        var bottomNavigationView = findViewById<CurvedBottomNavigationView>(R.id.bottomNavigationView)
        // The listener returns true only when the selected tab differs from activeFragment and is
        // switched; reselecting the current tab, or any other item id, falls through to false.
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.home -> {
                    if (activeFragment != homeFragment) {
                        activeFragment = homeFragment
                        addFragmentOnTop(homeFragment)
                        return@setOnNavigationItemSelectedListener true

                    }
                }

                R.id.profile -> {
                    if (activeFragment != profileFragment) {
                        addFragmentOnTop(profileFragment)
                        activeFragment = profileFragment
                        return@setOnNavigationItemSelectedListener true
                    }
                }
            }
            false
        }

        // The picker opens directly when both storage permissions are held; otherwise
        // EasyPermissions asks, and the outcome arrives in onPermissionsGranted or
        // onPermissionsDenied.
        findViewById<ImageView>(R.id.ivSelectVideo).setOnClickListener {
            if (EasyPermissions.hasPermissions(this@LandingActivity, *PERMS)) {
                startGallery()
            } else {
                EasyPermissions.requestPermissions(
                    this@LandingActivity,
                    "Please give permission",
                    RC_STORAGE_PERM,
                    *PERMS
                )
            }
        }

    }

    private fun startGallery() {
        // ACTION_PICK on the external video collection, narrowed to video MIME types; request code
        // 1 ties the result to onActivityResult.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        intent.type = "video/*"
        startActivityForResult(
            intent,
            1
        )
    }

    private fun initObserve() {
        // A false status means this app version must be updated from the Play Store
        viewModel!!.appUpdateResponse.observe(this, Observer { response ->
            if (response != null) {
                if (!response.status) {

                    val updateDialog = SweetAlertDialog(this@LandingActivity, SweetAlertDialog.WARNING_TYPE)
                    updateDialog.titleText = "Melrolix"
                    updateDialog.contentText = response.message.toString()
                    updateDialog.setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                        override fun onClick(sDialog: SweetAlertDialog?) {
                            sDialog!!.dismissWithAnimation()
                            val appPackageName: String =
                                Variables.appPackage
                            val uri = "https://play.google.com/store/apps/details?id=$appPackageName"
                            val uris = Uri.parse(uri)
                            val intent = Intent(Intent.ACTION_VIEW, uris)
                            intent.setPackage("com.android.vending")
                            startActivity(intent)
                            finish()
                        }
                    })
                    updateDialog.confirmText = "Download"
                    updateDialog.setCancelable(false)
                    updateDialog.show()
                }

            }
        } )

        // Caches the fetched user as JSON under the key onCreate checks, then syncs the analytics
        // identity with the user's id.
        viewModel?.getUserResponse?.observe(this, Observer { item ->
            if (item != null) {
                val json = gson.toJson(item)
                sharedPreference.saveData("KEY_USER_DATA", json)
                toSetCleverTap(item.user.id)
            }
        })
    }

    /**
     * Reads the stored Identity property from the app's CleverTap instance and calls onUserLogin
     * only if it is missing or differs from id; for example, stored 42 and id 42 skip the login,
     * while stored 42 and id 57 switch profiles.
     */
    fun toSetCleverTap(id: String) {
        val identity =
            App.instance?.clevertapDefaultInstance!!.getProperty("Identity")
        if (identity == null || identity != id) {
            val clevertapEvent: MutableMap<String, Any> = HashMap()
            clevertapEvent["Identity"] = id
            App.instance?.clevertapDefaultInstance!!.onUserLogin(clevertapEvent, id)
        }
    }

    override fun onBackPressed() {
        if (fragmentManager.backStackEntryCount == 0) {
            // Exit needs two presses within 2000 ms: a press at 10000 followed by one at 11500
            // passes (12000 > 11500) and closes; a second press at 12500 fails, shows the toast
            // again and restarts the window.
            if (mBackPressed + 2000 > System.currentTimeMillis()) {
                super.onBackPressed()
                return
            } else Functions.showToast(this, "Tap Again To Exit")
            mBackPressed = System.currentTimeMillis()
        } else {
            // The pop leads home, so the home tab is the active one again.
            fragmentManager.popBackStack()
            activeFragment = homeFragment
        }
    }

    fun addFragmentOnTop(fragment: Fragment) {
        if (fragment is HomeFragment) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE) // Going home clears the whole back stack
        }
        // Replaces whatever is in the container and records the transaction, so a back press
        // undoes the switch; commitAllowingStateLoss lets the commit go through even after state
        // is saved, at the cost of it being lost if the activity is restored.
        fragmentManager.beginTransaction().replace(R.id.container, fragment)
            .addToBackStack(null).commitAllowingStateLoss()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only results for request code 1, the video picker, are handled; the RESULT_OK check
            // above ignores canceled picks.
            if (requestCode == 1) {
                val selectedMediaUri = data!!.data
                try {
                    // Resolves the content URI to a file path, which both the duration helper and
                    // the extra passed to VideoTrimming take.
                    val videoPath = FileUtils.getPath(this, selectedMediaUri)
                    val duration = Functions.getVideoDuration(this, videoPath!!)
                    // Durations below 5 (the toast states seconds) are rejected and no trimming
                    // screen opens; a duration of exactly 5 passes.
                    if (duration<5){
                        Functions.showToast(this,"Video length should be greater than 5 seconds")
                        return
                    }

                    val i = Intent(this, VideoTrimming::class.java)
                    i.putExtra("videoPath", videoPath)
                    startActivity(i)

                } catch (ie: IOException) {
                    ie.printStackTrace()
                }


            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        Toast.makeText(this, "Permission is required to select the video", Toast.LENGTH_SHORT).show()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        startGallery()
    }

    /**
     * Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Disposes each given subscription unless it is already disposed.
     */
    private fun safelyDispose(vararg disposables: Disposable) {
        for (subscription in disposables) {
            if (!subscription.isDisposed) {
                subscription.dispose()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        internetDisposable?.let { safelyDispose(it) }
    }

    override fun onResume() {
        super.onResume()
        // Subscribes on the IO scheduler and delivers on the main thread; the handler acts only
        // when the connectivity value is false.
        internetDisposable = ReactiveNetwork
            .observeInternetConnectivity()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isConnectedToInternet ->
                if (!isConnectedToInternet) {
                    Functions.isNetworkConnected(applicationContext)
                }
            }
    }
}
