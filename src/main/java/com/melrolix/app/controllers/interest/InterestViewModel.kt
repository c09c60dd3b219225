/*
 * Loads the list of interests and sends the user's chosen ones through NetworkService, and passes
 * each outcome to the screen as LiveData. Both calls are handed to the base class's request with
 * this object as the IResponseView callback. Progress, replies and failures therefore come back
 * through showProgress, dismissProgress, responseOk and error. The MutableLiveData fields stay
 * private, so the screen can only observe the read-only LiveData views and never write to them.
 */
package com.melrolix.app.controllers.interest

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.example.codecrackn.interfaces.IResponseView
import com.example.codecrackn.networks.NetworkService
import com.example.codecrackn.networks.RequestViewModel
import com.melrolix.app.controllers.auth.LoginActivity
import com.melrolix.app.model.data.InterestData
import com.melrolix.app.model.data.UpdateInterestData
import com.melrolix.app.model.requests.InterestUpdateRequest
import com.melrolix.app.model.response.GetInterestResponse
import com.melrolix.app.model.response.UpdateInterestResponse

class InterestViewModel : RequestViewModel(), IResponseView {
    private val _loading = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<String>()
    private val _interestResponse = MutableLiveData<InterestData>()
    private val _updateInterestResponse = MutableLiveData<UpdateInterestData>()

    val loading: LiveData<Boolean>
        get() = _loading

    val error: LiveData<String>
        get() = _error

    val interestResponse: LiveData<InterestData>
        get() = _interestResponse

    val updateInterestResponse: LiveData<UpdateInterestData>
        get() = _updateInterestResponse


    private var activity: LoginActivity? = null

    fun getInterest(){
        val call = NetworkService.apis.getInterest()
        super.request(this, call, "Please wait...", 0)

    }
    fun updateInterestResponse(updateRequest: InterestUpdateRequest){
        val call = NetworkService.apis.updateInterest(updateRequest)
        super.request(this, call, "Please wait...", 0)

    }

    override fun showProgress(msg: String?) {
        _loading.value = true
    }


    override fun dismissProgress() {
        _loading.value = false
    }

    /**
     * Both requests pass index 0, so a reply is told apart by its class. A GetInterestResponse or
     * UpdateInterestResponse with status 200 publishes its data, and any other status publishes
     * its message as an error. A reply of any other type changes nothing.
     */
    override fun responseOk(response: Any?, index: Int) {
        if (response is GetInterestResponse) {
            if (response.status == 200) {
                _interestResponse.setValue(response.data)
            } else {
                _error.setValue(response.message)
            }
        }
        if (response is UpdateInterestResponse) {
            if (response.status == 200) {
                _updateInterestResponse.setValue(response.data)
            } else {
                _error.setValue(response.message)
            }
        }
    }

    /**
     * The failure object is never read, so every failure shows the same fixed text.
     */
    override fun error(o: Any?) {
        _error.setValue("Error Occurred!!")
    }
}
