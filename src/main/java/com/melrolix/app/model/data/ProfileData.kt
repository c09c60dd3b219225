/*
 * Maps a user profile from JSON into read-only string properties, each bound to the key named in
 * its @SerializedName, and passes it on as a Model.
 */
package com.melrolix.app.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

/**
 * Every field, id and dob included, is a non-null Kotlin String, but Gson fills fields by
 * reflection, so a missing or null JSON key can still leave null in one; dates such as createdAt
 * stay unparsed strings.
 */
data class ProfileData(
    @Expose @SerializedName("name") val name: String,
    @Expose @SerializedName("email") val email: String,
    @Expose @SerializedName("phone") val phone: String,
    @Expose @SerializedName("dob") val dob: String,
    @Expose @SerializedName("bio") val bio: String,
    @Expose @SerializedName("avatar_url") val avatar_url: String,
    @Expose @SerializedName("id") val id: String,
    @Expose @SerializedName("signup_channel") val signup_channel: String,
    @Expose @SerializedName("handler") val handler: String,
    @Expose @SerializedName("gender") val gender: String,
    @Expose @SerializedName("refer_code") val refer_code: String,
    @Expose @SerializedName("createdAt") val createdAt: String,
    @Expose @SerializedName("updatedAt") val updatedAt: String,
) : Model()
