/*
 * Drives the login screen's network calls and publishes their outcomes as LiveData for the screen
 * to observe. Each public action builds a call from NetworkService.apis and passes it to the
 * inherited request with this view model, a progress message and request code 0. Results come back
 * through responseOk, which picks the target LiveData by the response's runtime type, or through
 * error. showProgress and dismissProgress drive the loading flag and the dialog text. Because
 * values are set through LiveData.value, these callbacks have to run on the main thread.
 */
package com.melrolix.app.controllers.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.codecrackn.interfaces.IResponseView
import com.example.codecrackn.model.data.FbLoginData
import com.example.codecrackn.model.data.GetOTPData
import com.example.codecrackn.model.data.GoogleLoginData
import com.example.codecrackn.model.data.SubmitOTPData
import com.example.codecrackn.model.requests.FbTokenSubmit
import com.example.codecrackn.model.requests.GoogleTokenSubmit
import com.example.codecrackn.model.requests.OTPRequest
import com.example.codecrackn.model.requests.OTPSubmit
import com.example.codecrackn.model.response.FbLoginResponse
import com.example.codecrackn.model.response.GetOTPResponse
import com.example.codecrackn.model.response.SubmitOTPResponse
import com.example.codecrackn.networks.NetworkService
import com.example.codecrackn.networks.RequestViewModel
import com.melrolix.app.model.ErrorModel
import com.melrolix.app.model.data.ProfileData
import com.melrolix.app.model.data.ReferralModel
import com.melrolix.app.model.data.UserInterestData
import com.melrolix.app.model.response.GetUserInterestResponse
import com.melrolix.app.model.response.ProfileDetailResponse

class LoginViewModel() : RequestViewModel(), IResponseView {


    /**
     * Each private MutableLiveData is written only inside this class and is published below as a
     * read-only LiveData of the same name without the underscore.
     */
    private val _loading = MutableLiveData<Boolean>()
    private val _dialogMsg = MutableLiveData<String>()
    private val _requestOTPResponse = MutableLiveData<GetOTPData>()
    private val _submitOTPResponse = MutableLiveData<SubmitOTPData>()
    private val _fbLoginResponse = MutableLiveData<FbLoginData>()
    private val _googleLoginResponse = MutableLiveData<GoogleLoginData>()
    private val _getUserResponse = MutableLiveData<ProfileData>()
    private val _referralData = MutableLiveData<ReferralModel>()
    private val _error = MutableLiveData<String>()
    private val _getUserInterestResponse = MutableLiveData<UserInterestData>()
    private var activity: LoginActivity? = null


    val loading: LiveData<Boolean>
        get() = _loading

    val dialogMsg: LiveData<String>
        get() = _dialogMsg

    val error: LiveData<String>
        get() = _error

    val requestOTPResponse: LiveData<GetOTPData>
        get() = _requestOTPResponse

    val submitOTPResponse: LiveData<SubmitOTPData>
        get() = _submitOTPResponse

    val fbLoginResponse: LiveData<FbLoginData>
        get() = _fbLoginResponse

    val getUserResponse: LiveData<ProfileData>
        get() = _getUserResponse


    val referralData: LiveData<ReferralModel>
        get() = _referralData

    val googleLoginResponse: LiveData<GoogleLoginData>
        get() = _googleLoginResponse

    val getUserInterestResponse: LiveData<UserInterestData>
        get() = _getUserInterestResponse


    /**
     * A successful ProfileDetailResponse from this call fills both getUserResponse and
     * referralData.
     */
    fun getUserInfo(){
        val api = NetworkService.apis.getProfileInfo()
        request(this, api, "Loading your personalised feed from parts of Bharat!", 0)
    }

    /**
     * OTPRequest takes the number first and the country code second, the reverse of this method's
     * parameter order.
     */
    fun getOTPResponse(countryCode: String, mobile: String) {
        val data = OTPRequest(mobile, countryCode)
        val api = NetworkService.apis.getOTP(data)

        request(this, api, "Please wait...", 0)
    }


    /**
     * The caller builds the OTPSubmit itself; a status-200 SubmitOTPResponse is published to
     * submitOTPResponse.
     */
    fun submitOTPResponse(otpSubmit: OTPSubmit) {


        val api = NetworkService.apis.submitOTP(otpSubmit)

        request(this, api, "Please wait....", 0)

    }


    /**
     * Wraps the token in FbTokenSubmit; the reply is handled as an FbLoginResponse in responseOk.
     */
    fun fbLoginRespone(token: String) {

        val data = FbTokenSubmit(token)

        val api = NetworkService.apis.fbLogin(data)

        request(this, api, "Loading your personalised feed from parts of Bharat!", 0)
    }


    /**
     * Wraps the token in GoogleTokenSubmit and shows the same progress text as the profile fetch.
     */
    fun googleLoginRespone(token: String) {

        val data = GoogleTokenSubmit(token)

        val api = NetworkService.apis.googleLogin(data)

        request(this, api, "Loading your personalised feed from parts of Bharat!", 0)

    }


    fun getUserInterest() {
        val api = NetworkService.apis.getUserInterest()

        request(this, api, "Loading your personalised feed from parts of Bharat!", 0)
    }


    /**
     * The message is set before loading turns true, so an observer reacting to loading already
     * finds the matching text in dialogMsg.
     */
    override fun showProgress(msg: String?) {
        _dialogMsg.value = msg
        _loading.value = true
    }

    override fun dismissProgress() {
        _loading.value = false
    }

    /**
     * reqCode is ignored, so the response class alone decides which LiveData is filled. For each
     * known class, status 200 publishes its data and any other status publishes its message to
     * error. For example, a GetOTPResponse with status 400 only updates error. An object of none
     * of these types changes nothing.
     */
    override fun responseOk(obj: Any?, reqCode: Int) {
        if (obj is GetOTPResponse) {
            if (obj.status == 200) {
                _requestOTPResponse.value = obj.data
            } else {
                _error.value = obj.message
            }


        }


        if (obj is GetUserInterestResponse) {
            if (obj.status == 200) {
                _getUserInterestResponse.value = obj.data
            } else {
                _error.value = obj.message
            }


        }


        if (obj is SubmitOTPResponse) {
            if (obj.status == 200) {
                _submitOTPResponse.value = obj.data
            } else {
                _error.value = obj.message
            }


        }

        if (obj is FbLoginResponse) {
            if (obj.status == 200) {
                _fbLoginResponse.value = obj.data
            } else {
                _error.value = obj.message
            }


        }


        // getUserResponse is set before referralData, so a getUserResponse observer that reads
        // referralData may still see the previous value.
        if (obj is ProfileDetailResponse) {
            if (obj.status == 200) {

                _getUserResponse.value = obj.data.user
                _referralData.value = obj.data.refer_model
            } else {
                _error.value = obj.message
            }
        }

        // ErrorModel is not checked for a status; its message goes straight to error.
        if (obj is ErrorModel) {
            _error.value = obj.message
        }



    }

    /**
     * The error object is ignored, and observers always get the same fixed text.
     */
    override fun error(errObj: Any?) {
        _error.value = "Error Occurred!!"
    }


}
