/*
 * Runs the profile-edit network calls and publishes their results and errors as LiveData: asking
 * for an avatar URL, uploading the image file and submitting profile info. All three pass a call
 * to the inherited request helper with this object as the response view. responseOk publishes a
 * reply's data when its status field is 200 and otherwise sends its message to error. error
 * publishes one fixed message, and loading follows showProgress and dismissProgress.
 */
package com.melrolix.app.controllers.profile

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.codecrackn.interfaces.IResponseView
import com.example.codecrackn.networks.NetworkService
import com.example.codecrackn.networks.RequestViewModel
import com.example.codecrackn.networks.UpdateImageInterface
import com.melrolix.app.model.ErrorModel
import com.melrolix.app.model.data.AvatarUrlData
import com.melrolix.app.model.data.ProfileData
import com.melrolix.app.model.requests.AvatarFilePath
import com.melrolix.app.model.requests.ProfileInfoSubmit
import com.melrolix.app.model.response.AvatarUrlResponse
import com.melrolix.app.model.response.ProfileUpdateResponse

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

import retrofit2.Retrofit

class ProfileViewModel : RequestViewModel(), IResponseView {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _error = MutableLiveData<String>()
    val error: LiveData<String>
        get() = _error

    private val _avatarUrlResponse = MutableLiveData<AvatarUrlData>()
    val avatarUrlResponse: LiveData<AvatarUrlData>
        get() = _avatarUrlResponse

    private val _updateProfileResponse = MutableLiveData<ProfileData>()
    val updateProfileResponse: LiveData<ProfileData>
        get() = _updateProfileResponse

    fun getAvatarUrlResponse(avatarFilePath: AvatarFilePath ) {
        val call = NetworkService.apis.avatarUrl(avatarFilePath)
        // The avatar URL reply arrives in responseOk as an AvatarUrlResponse.
        this.request(this, call, "Please wait.....", 0)
    }

    /**
     * The reply arrives in responseOk as a ProfileUpdateResponse, and only its updatedUser is
     * published.
     */
    fun UpdateProfileInfo(profileInfoSubmit: ProfileInfoSubmit) {
        val call = NetworkService.apis.updateProfileInfo(profileInfoSubmit)
        this.request(this, call, "Please wait.....", 0)
    }

    fun uploadProfileImage(path : String, url : String) {
        val file = File(path)
        // The content type is always image/jpeg, whatever the file holds.
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)
        // Built on every call, separate from NetworkService, with no converter factory added; replies
        // come on the main thread as NetworkService's do.
        val retrofit_img : Retrofit = Retrofit.Builder().baseUrl("https://api.example/dev/")
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()
        // Retrofit builds an implementation of UpdateImageInterface at runtime, and the call goes
        // through the same request helper as the other calls.
        val apiService: UpdateImageInterface = retrofit_img.create(UpdateImageInterface::class.java)
        val call = apiService.updateImage(requestBody, url)
        this.request(this, call, "Please wait.....", 0)
    }

    override fun showProgress(msg: String?) {
        _loading.value = true
    }

    override fun dismissProgress() {
        _loading.value = false
    }

    /**
     * Status is the value of the body's field, not the HTTP code. For example, a body whose status
     * is 404 sends its message to error.
     */
    override fun responseOk(response: Any?, index: Int) {
        Log.e("",response.toString())
        if(response is AvatarUrlResponse) {
            if(response.status == 200) {
                _avatarUrlResponse.value = response.data
            }else{
                _error.value = response.message
            }
        }

        if(response is ProfileUpdateResponse) {
            if(response.status == 200) {
                _updateProfileResponse.value = response.data.updatedUser
            }else{
                _error.value = response.message
            }
        }

        // An ErrorModel reply puts its message straight into error.
        if (response is ErrorModel) {
            _error.value = response.message
        }
    }

    /**
     * The failure object is ignored, so observers see the same text for every kind of failure.
     */
    override fun error(obj: Any?) {
        _error.value = "Error Occurred!!"
    }
}
