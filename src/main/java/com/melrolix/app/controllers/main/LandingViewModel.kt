/*
 * Keeps a screen's loading, error, app-update and profile state as LiveData, and starts an
 * app-update check as soon as it is built. The update check skips the shared request helper. It
 * uses its own Retrofit callback and publishes a made-up AppUpdateResponse only when the server
 * answers 400. Profile and feed calls go to the inherited request helper with this object as the
 * response view. showProgress and dismissProgress switch loading on and off, and responseOk sorts
 * replies by their runtime type. The global Variables.canSendAuth flag is shared: the update check
 * clears it, and responseOk, error and both update callbacks set it back to true.
 */
package com.melrolix.app.controllers.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.codecrackn.interfaces.IResponseView
import com.example.codecrackn.networks.NetworkService
import com.example.codecrackn.networks.RequestViewModel
import com.melrolix.app.BuildConfig
import com.melrolix.app.model.ErrorModel
import com.melrolix.app.model.response.AppUpdateData
import com.melrolix.app.model.response.AppUpdateResponse
import com.melrolix.app.model.response.ProfileDetailResponse
import com.melrolix.app.model.response.UserData
import com.melrolix.app.model.response.VideoFeedsResponse
import com.melrolix.app.utilty.Variables

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LandingViewModel : RequestViewModel(), IResponseView {

    private val _error = MutableLiveData<String>()
    val error: LiveData<String>
        get() = _error

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _appUpdateResponse = MutableLiveData<AppUpdateResponse>()
    val appUpdateResponse: LiveData<AppUpdateResponse>
        get() = _appUpdateResponse

    private val _getUserResponse = MutableLiveData<UserData>()
    val getUserResponse: LiveData<UserData>
        get() = _getUserResponse

    init {
        // Runs during construction, so the check is already in flight before anyone observes
        // appUpdateResponse. Its result is posted to LiveData, so an observer that attaches later
        // still gets the latest value.
        checkAppUpdate()
    }

    fun getUserInfo() {
        // Sets canSendAuth back to true before the profile call is built. This overrides the false
        // that checkAppUpdate leaves behind if its reply has not arrived yet.
        Variables.canSendAuth = true
        val call = NetworkService.apis.getProfileInfo()
        this.request(this, call, "Loading your personalised feed from parts of Bharat!", 0)
    }

    fun checkAppUpdate() {
        // Turned off for the update check only; its reply or failure turns it back on.
        Variables.canSendAuth = false
        val call = NetworkService.apis
            .appUpdateCheck(BuildConfig.UPDATE_CHECK_URL)
        callUpdateApi(call)
    }

    fun getAllVideoFeeds(page: String) {
        val call = NetworkService.apis.getAllVideoFeed(page)
        // The page string is passed to the API as is.
        this.request(this, call, "Please Wait...", 0)
    }

    override fun showProgress(msg: String?) {
        _loading.value = true
    }

    override fun dismissProgress() {
        _loading.value = false
    }

    /**
     * The type checks are separate ifs rather than a chain, so each one is tested on its own. A
     * null reply, or one of any other type, only restores canSendAuth. Publishing uses value, so
     * this must run on the main thread.
     */
    override fun responseOk(response: Any?, index: Int) {
        Variables.canSendAuth = true
        if (response is VideoFeedsResponse) {
            when (response.status) {

            }
        }

        if (response is ProfileDetailResponse) {
            _getUserResponse.value = response.data
        }

        if (response is ErrorModel) {
            _error.value = response.message
        }
    }

    /**
     * The failure object is ignored, and neither error nor loading is changed here.
     */
    override fun error(obj: Any?) {
        Variables.canSendAuth = true
    }

    // A 400 from the update check means a newer app version is available
    fun callUpdateApi(call: Call<AppUpdateResponse>) {
        call.enqueue(object : Callback<AppUpdateResponse>{
            // Only the status code is read, and the body is never parsed. Any code other than 400,
            // including success, publishes nothing. A 400 publishes status false, empty update
            // data and a fixed message.
            override fun onResponse(call: Call<AppUpdateResponse>, response: Response<AppUpdateResponse>) {
                Variables.canSendAuth = true
                if (response.code() == 400) {
                    val ars = AppUpdateResponse(false, AppUpdateData("",""), "New version of app is available for update")
                    _appUpdateResponse.postValue(ars)
                }
            }

            // A failed check leaves appUpdateResponse unchanged, so observers hear nothing.
            override fun onFailure(call: Call<AppUpdateResponse>, t: Throwable) {
                Variables.canSendAuth = true
            }

        })
    }

}
