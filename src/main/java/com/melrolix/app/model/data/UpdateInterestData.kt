/*
 * Gson-mapped wrapper that holds the list found under the JSON key "interests", with each entry
 * decoded as an UpdateInterestItem.
 */
package com.melrolix.app.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

import java.util.ArrayList

data class UpdateInterestData (
    @SerializedName("interests")
    @Expose
    var interests:ArrayList<UpdateInterestItem>,
):Model()
