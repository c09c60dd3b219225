/*
 * Wraps the posts array read from JSON, empty unless one is given.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Data(
    @Expose
    @SerializedName("posts")
    val posts: ArrayList<Post> = arrayListOf()
)
