package com.example.codecrackn.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property mobile_number is sent as phone_number, and as a Long an otp typed "0421" goes out
 * as 421.
 */
data class OTPSubmit(
    @Expose
    @SerializedName("phone_number")
    var mobile_number: Long,
    @Expose
    @SerializedName("otp")
    var otp: Long,
    @Expose
    @SerializedName("otp_token") val otp_token: String,
    @Expose
    @SerializedName("country_code") val country_code: String
)
