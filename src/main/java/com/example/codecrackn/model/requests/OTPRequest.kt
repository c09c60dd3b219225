package com.example.codecrackn.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The number goes as a String here, so leading zeros survive, as in OTPSubmit.
 */
data class OTPRequest(
    @Expose
    @SerializedName("phone_number") val phone_number: String,
    @Expose
    @SerializedName("country_code") val country_code: String
)
