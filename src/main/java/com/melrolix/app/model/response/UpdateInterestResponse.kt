/*
 * Wraps an interest-update reply: Gson fills status and message and maps the data key to
 * UpdateInterestData; @Expose keeps each field when Gson is set to honour only exposed fields.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.data.UpdateInterestData

data class UpdateInterestResponse(
    @SerializedName("status")
    @Expose
    val status: Int,
    @SerializedName("data")
    @Expose
    val data: UpdateInterestData,
    @SerializedName("message")
    @Expose
    val message: String
)
