/*
 * Media locations parsed by Gson: one HLS URL, lists of MP4 and thumbnail URLs, and a sharable
 * string.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The property thumbnailUrl is filled from the JSON key thumbNailsUrls, not from its own name.
 */
data class Assets(

    @Expose
    @SerializedName("hlsUrl")
    val hlsUrl: String,

    @Expose
    @SerializedName("mp4Urls")
    val mp4Urls: List<String>,

    @Expose
    @SerializedName("sharable")
    val sharable: String,

    @Expose
    @SerializedName("thumbNailsUrls")
    val thumbnailUrl: ArrayList<String>,
)
