/*
 * Request body that carries a single string under the JSON key "file".
 */
package com.melrolix.app.model.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AvatarFilePath(
    @SerializedName("file")
    @Expose
    val file:String
)
