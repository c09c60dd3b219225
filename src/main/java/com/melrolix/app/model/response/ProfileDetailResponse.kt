/*
 * Gson maps a profile-detail reply onto this class: the status and message wrap a UserData payload
 * read from the data key.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProfileDetailResponse(
    @SerializedName("status")
    @Expose
    val status: Int,
    @SerializedName("data")
    @Expose
    val data: UserData,
    @SerializedName("message")
    @Expose
    val message: String
)
