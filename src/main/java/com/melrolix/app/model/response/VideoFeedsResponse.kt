/*
 * Reply for a video feed; a missing status key leaves status at -1 rather than 0.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoFeedsResponse(
	@Expose
	@SerializedName("data")
	val data: Data = Data(),
	@Expose
	@SerializedName("message")
	val message: String = "",
	@Expose
	@SerializedName("status")
	val status: Int = -1
)
