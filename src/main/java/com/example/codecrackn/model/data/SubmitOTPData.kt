/*
 * Holds the access_token that Gson reads from JSON; it is the only field marked @Expose.
 */
package com.example.codecrackn.model.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.model.Model

data class SubmitOTPData(
    @Expose
    @SerializedName("access_token") val access_token: String
) : Model() {

}
