/*
 * Holds one presigned URL, read from the JSON key presigned_url, as a Model.
 */
package com.melrolix.app.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

data class AvatarUrlData(
    @Expose @SerializedName("presigned_url") val presigned_url: String,
) : Model()
