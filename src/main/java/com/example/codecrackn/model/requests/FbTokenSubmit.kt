/*
 * Request body that Gson serializes with its single token under the JSON key authToken.
 */
package com.example.codecrackn.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FbTokenSubmit(
    @Expose
    @SerializedName("authToken") val authToken: String
)
