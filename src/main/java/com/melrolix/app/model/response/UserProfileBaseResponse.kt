/*
 * Outer reply for a profile request: message, status and success flag wrapped around the
 * visited-user payload, each with a default.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserProfileBaseResponse(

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
	val data: UserProfileResponse = UserProfileResponse()
)
