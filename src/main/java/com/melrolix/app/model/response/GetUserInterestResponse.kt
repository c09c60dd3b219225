/*
 * Same envelope shape as the interest response, read from status, data and message keys, but its
 * data key is parsed into a UserInterestData payload instead.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.data.UserInterestData

data class GetUserInterestResponse(
		@Expose
		@SerializedName("status")
		val status : Int,
		@Expose
		@SerializedName("data")
		val data : UserInterestData,
		@Expose
		@SerializedName("message")
		val message : String
)
