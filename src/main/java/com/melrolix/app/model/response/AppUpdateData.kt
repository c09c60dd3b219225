/*
 * Update-check payload read by Gson; both fields are strings, so checks compare text, not
 * booleans.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppUpdateData(
    @Expose
    @SerializedName("isUpdateRequired")
    val isUpdateRequired: String,
    @Expose
    @SerializedName("updateType")
    val updateType: String
)
