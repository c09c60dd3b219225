/*
 * Reads one string from the JSON key fb_id into a subclass of Model.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

data class HomeVideoResponse(
		@Expose
		@SerializedName("fb_id")
		val fb_id : String
):Model()
