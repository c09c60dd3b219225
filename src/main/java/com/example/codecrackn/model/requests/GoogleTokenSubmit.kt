/*
 * Request body that Gson serializes with its single token under the JSON key id_token.
 */
package com.example.codecrackn.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GoogleTokenSubmit(
    @Expose
    @SerializedName("id_token") val id_token: String
)
