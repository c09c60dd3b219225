/*
 * Upload target from the server: a file id and a presigned URL, both empty strings when absent.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoUploadURL(
    @Expose
    @SerializedName(value="file_id")
    val fileID: String = "",
    @Expose
    @SerializedName(value="presigned_url")
    val url: String = ""
)
