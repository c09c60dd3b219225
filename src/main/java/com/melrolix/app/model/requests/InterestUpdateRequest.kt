/*
 * Request body that sends a list of integers as a JSON array under the key "interests".
 */
package com.melrolix.app.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class InterestUpdateRequest(
    @SerializedName("interests")
    @Expose
    val interests:List<Int>
)
