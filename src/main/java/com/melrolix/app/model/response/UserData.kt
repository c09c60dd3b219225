/*
 * Pairs a user's profile with their referral model, read from the JSON keys "user" and
 * "refer_model".
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.data.ProfileData
import com.melrolix.app.model.data.ReferralModel

data class UserData(
    @Expose
    @SerializedName("user")
    val user: ProfileData,
    @Expose
    @SerializedName("refer_model")
    val refer_model: ReferralModel
)
