/*
 * Runs a Retrofit call asynchronously and reports the outcome to an IResponseView. Progress is
 * shown before the call is queued and dismissed in both callbacks. After that the view receives
 * the body, a parsed ErrorModel or the throwable. The index is echoed back so one view can tell
 * apart several requests.
 */
package com.example.codecrackn.networks

import androidx.lifecycle.ViewModel

import com.example.codecrackn.interfaces.IRequestView
import com.example.codecrackn.interfaces.IResponseView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.melrolix.app.model.ErrorModel
import com.melrolix.app.networks.ErrorHandlingUtility

open class RequestViewModel : ViewModel(), IRequestView {

    override fun request(responseView: IResponseView, call: Call<out Any?>?, msg : String, index: Int) {
        responseView.showProgress(msg)
        (call as Call<Any>?)?.enqueue(object : Callback<Any> {
            override fun onFailure(call: Call<Any>, throwable: Throwable) {
                responseView.dismissProgress()
                responseView.error(throwable)
            }

            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                responseView.dismissProgress()
                if (response.isSuccessful) {
                     responseView.responseOk(response.body(), index)
                } else {
                    val error: ErrorModel? = ErrorHandlingUtility.parseError(response)
                    // Error replies also go to responseOk, carrying an ErrorModel, so the view
                    // must check the type. If parseError yields null, the view gets nothing after
                    // dismissProgress.
                    error?.let { responseView.responseOk(it, index) }
                }
            }
        })
    }


}
