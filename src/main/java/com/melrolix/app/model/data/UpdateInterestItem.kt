/*
 * Gson-mapped record for one entry under "interests", with each property bound to the JSON key
 * named in its SerializedName annotation.
 */
package com.melrolix.app.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

data class UpdateInterestItem(
    @SerializedName("id")
    @Expose
    var id:Int,
    @SerializedName("createdAt")
    @Expose
    var createdAt:String,
    @SerializedName("updatedAt")
    @Expose
    var updatedAt:String,
    @SerializedName("userId")
    @Expose
    var userId:Int,
    @SerializedName("interestId")
    @Expose
    var interestId:Int
):Model()
