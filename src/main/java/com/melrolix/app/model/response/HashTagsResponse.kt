/*
 * Carries the tag strings read from the JSON key tags, empty by default.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HashTagsResponse(
    @Expose
    @SerializedName("tags")
    val tags: ArrayList<String> = arrayListOf()

)
