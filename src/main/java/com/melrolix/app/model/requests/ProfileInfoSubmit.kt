/*
 * Request body for profile details; Gson maps each property to the JSON key of the same name.
 */
package com.melrolix.app.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only avatar_url is nullable, and with Gson's default settings a null there is left out of the
 * JSON.
 */
data class ProfileInfoSubmit(

    @Expose
    @SerializedName("name")
    val name: String,

    @Expose
    @SerializedName("dob")
    val dob: String,

    @Expose
    @SerializedName("bio")
    val bio: String,

    @Expose
    @SerializedName("avatar_url")
    val avatar_url: String?,
    @Expose
    @SerializedName("handler")
    val handler: String,
    @Expose
    @SerializedName("gender")
    val gender: String,
    @Expose
    @SerializedName("refer_code")
    val refer_code: String,



    )
