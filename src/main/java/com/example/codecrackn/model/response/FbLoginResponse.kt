/*
 * Gson model for the social login reply: a numeric status, a FbLoginData payload and a message,
 * each bound to its JSON key; Apis also uses it for Google login.
 */
package com.example.codecrackn.model.response

import com.example.codecrackn.model.data.FbLoginData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FbLoginResponse (
    @Expose
    @SerializedName("status")
    val status: Int,
    @Expose
    @SerializedName("data")
    val data: FbLoginData,
    @Expose
    @SerializedName("message")
    val message: String)
