/*
 * Maps a response envelope read from the JSON keys status, data and message, where data is parsed
 * into an InterestData payload; none of the fields has a default.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.data.InterestData

data class GetInterestResponse(
		@Expose
		@SerializedName("status")
		val status : Int,
		@Expose
		@SerializedName("data")
		val data : InterestData,
		@Expose
		@SerializedName("message")
		val message : String
)
