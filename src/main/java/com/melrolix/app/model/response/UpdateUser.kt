/*
 * Carries the data part of a profile-update reply: the updated ProfileData under updatedUser, plus
 * an error string.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.data.ProfileData

data class UpdateUser(
    @SerializedName("updatedUser")
    @Expose
    val updatedUser: ProfileData,
    @SerializedName("error")
    @Expose
    val error: String
)
