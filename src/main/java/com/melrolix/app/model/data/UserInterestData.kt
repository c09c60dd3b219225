/*
 * Read-only Gson-mapped wrapper for the "interests" array, with each entry decoded as
 * UserInterests, including its nested InterestInfo.
 */
package com.melrolix.app.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

import java.util.ArrayList

data class UserInterestData(
    @SerializedName("interests")
    @Expose
    val interests:ArrayList<UserInterests>
):Model()
