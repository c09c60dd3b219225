/*
 * Describes a user as Gson reads it; SerializedName maps snake_case keys such as avatar_url and
 * refer_code onto camelCase properties, while handler and id keep their names.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("avatar_url")
    @Expose
    val avatarUrl: String,
    @SerializedName("handler")
    @Expose
    val handler: String,
    @SerializedName("id")
    @Expose
    val id: Int,
    @SerializedName("refer_code")
    @Expose
    val referCode: String
)
