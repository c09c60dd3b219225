/*
 * Envelope for an avatar URL reply: an integer status, a message, and an AvatarUrlData object read
 * from the data key.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.data.AvatarUrlData

data class AvatarUrlResponse(
    @Expose
    @SerializedName("status")
    val status: Int,
    @Expose
    @SerializedName("data")
    val `data`: AvatarUrlData,
    @Expose
    @SerializedName("message")
    val message: String
)
