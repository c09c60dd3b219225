/*
 * Reply carrying one post; the fields have no defaults, so Gson leaves absent keys null despite
 * non-null types.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoFeedsDetailResponse(
	@Expose
	@SerializedName("data")
	val data: Post,
	@Expose
	@SerializedName("message")
	val message: String,
	@Expose
	@SerializedName("status")
	val status: Int
)
