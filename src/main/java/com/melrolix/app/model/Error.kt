/*
 * Gson model for a JSON object whose "error" field is a string.
 */
package com.melrolix.app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Error (
	@SerializedName("error") @Expose val error : String
)
