/*
 * Envelope for the update-check reply: a Boolean status, a message, and the AppUpdateData object
 * under the data key.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppUpdateResponse(

    @Expose
    @SerializedName("status")
    val status: Boolean,
    @Expose
    @SerializedName("data")
    val `data`: AppUpdateData,
    @Expose
    @SerializedName("message")
    val message: String
)
