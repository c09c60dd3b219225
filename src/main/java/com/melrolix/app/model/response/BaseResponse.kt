/*
 * Every field has a default, so Gson can use the generated no-arg constructor and missing keys
 * keep those defaults.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BaseResponse(
    @Expose
    @SerializedName("message")
    val message: String = "",
    @Expose
    @SerializedName("status")
    val status: Int = 0,
    @Expose
    @SerializedName("success")
    val success: Boolean=false
)
