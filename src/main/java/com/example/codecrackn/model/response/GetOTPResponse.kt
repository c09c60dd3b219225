/*
 * Gson model for the OTP generation reply: a numeric status, a GetOTPData payload and a message,
 * each read from its matching JSON key.
 */
package com.example.codecrackn.model.response

import com.example.codecrackn.model.data.GetOTPData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetOTPResponse (
    @Expose
    @SerializedName("status")
    val status: Int,
    @Expose
    @SerializedName("data")
    val data: GetOTPData,
    @Expose
    @SerializedName("message")
    val message: String
)
