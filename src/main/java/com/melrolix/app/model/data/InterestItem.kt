/*
 * Maps one interest entry from JSON, each property bound to the key given in its @SerializedName.
 */
package com.melrolix.app.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

/**
 * All properties are var, so they can change after parsing; createdAt and updatedAt stay raw
 * strings.
 */
data class InterestItem(
    @Expose @SerializedName("label") var label: String,
    @Expose @SerializedName("icon_url") var icon_url: String,
    @Expose @SerializedName("id") var id: Int,
    @Expose @SerializedName("createdAt") var createdAt: String,
    @Expose @SerializedName("updatedAt") var updatedAt: String,
) : Model()
