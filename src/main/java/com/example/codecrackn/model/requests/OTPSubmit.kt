package com.example.codecrackn.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property mobile_number is sent as phone_number. Both go as Strings, so an otp typed "0421"
 * keeps its leading zero.
 */
data class OTPSubmit(
    @Expose
    @SerializedName("phone_number")
    var mobile_number: String,
    @Expose
    @SerializedName("otp")
    var otp: String,
    @Expose
    @SerializedName("otp_token") val otp_token: String,
    @Expose
    @SerializedName("country_code") val country_code: String
)
