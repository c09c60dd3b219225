/*
 * Wraps the JSON array under the key interests as a mutable list of InterestItem entries.
 */
package com.melrolix.app.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

data class InterestData(
    @Expose @SerializedName("interests") var interests: ArrayList<InterestItem>,
) : Model()
