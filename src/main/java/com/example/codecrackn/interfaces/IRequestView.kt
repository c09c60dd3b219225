/*
 * Pairs a Retrofit call with a response view, an error message and a request code.
 */
package com.example.codecrackn.interfaces

import retrofit2.Call

interface IRequestView {
    fun request(view: IResponseView, request: Call<out Any?>?, errMsg: String, requestCode: Int)
}
