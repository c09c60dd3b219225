/*
 * Gson model of an error response: a numeric status, an Error nested under "data", and a message.
 */
package com.melrolix.app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ErrorModel (
	@SerializedName("status") @Expose val status : Int,
	@SerializedName("data") @Expose val data : Error,
	@SerializedName("message") @Expose val message : String
)
