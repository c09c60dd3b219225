/*
 * Reply wrapping the upload target; videoUploadURL has no default, so Gson can leave it null when
 * "data" is missing.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoUploadURLResponse(
    @Expose
    @SerializedName(value="message")
    val message: String = "",
    @Expose
    @SerializedName(value="data")
    val videoUploadURL: VideoUploadURL
)
