/*
 * Holds a message, numeric status and success flag, none with a default.
 */
package com.melrolix.app.model.response

data class LikeResponse(
    val message: String,
    val status: Int,
    val success: Boolean
)
