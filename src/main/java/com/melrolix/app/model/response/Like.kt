/*
 * Holds one boolean read from the JSON key like.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Like(
    @Expose
    @SerializedName("like")
    val like: Boolean
)
