/*
 * Gson model for the OTP authentication reply: a numeric status, a SubmitOTPData payload and a
 * message, each read from its matching JSON key.
 */
package com.example.codecrackn.model.response

import com.example.codecrackn.model.data.SubmitOTPData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubmitOTPResponse (
    @Expose
    @SerializedName("status")
    val status: Int,
    @Expose
    @SerializedName("data")
    val data: SubmitOTPData,
    @Expose
    @SerializedName("message")
    val message: String)
