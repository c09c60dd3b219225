/*
 * Wraps a tag lookup reply: message, status and success sit beside a HashTagsResponse under the
 * data key. Every property has a default, so an empty instance holds no tags.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HashTagsBaseResponse(
    @Expose
    @SerializedName("message")
    val message: String = "",
    @Expose
    @SerializedName("status")
    val status: Int = 0,
    @Expose
    @SerializedName("success")
    val success: Boolean = false,
    @Expose
    @SerializedName("data")
    val data: HashTagsResponse = HashTagsResponse()

)
