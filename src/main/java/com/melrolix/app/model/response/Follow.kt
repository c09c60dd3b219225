/*
 * Pairs a user id with a single boolean follow flag.
 */
package com.melrolix.app.model.response

data class Follow(
    val user_id: Int,
    val follow: Boolean
)
