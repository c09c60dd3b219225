/*
 * Keeps the reply's data as a raw JsonObject, so callers read its fields by key.
 */
package com.melrolix.app.model.response

import com.google.gson.JsonObject

data class SubmitPostEventResponse(
    val status: Int,
    val data: JsonObject,
    val message: String,
    val success: Boolean,
)
