/*
 * Gson model for the otp_token, mobile_number and country_code JSON fields; all three are var, so
 * they can be reassigned after parsing.
 */
package com.example.codecrackn.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

data class GetOTPData(
    @Expose
    @SerializedName("otp_token") var otp_token: String,
    @Expose
    @SerializedName("mobile_number") var mobile_number: String,
    @Expose
    @SerializedName("country_code") var country_code: String
) : Model() {

}
