/*
 * Gson maps a profile-update reply's status, data and message keys here; data is an UpdateUser
 * holding the updated profile and an error string.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProfileUpdateResponse(
    @SerializedName("status")
    @Expose
    val status: Int,
    @SerializedName("data")
    @Expose
    val data: UpdateUser,
    @SerializedName("message")
    @Expose
    val message: String
)
