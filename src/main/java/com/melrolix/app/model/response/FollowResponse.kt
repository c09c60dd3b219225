/*
 * Holds a message, numeric status and success flag, each with a default.
 */
package com.melrolix.app.model.response

data class FollowResponse(
    val message: String = "",
    val status: Int = 1,
    val success: Boolean = false
)
