/*
 * Without annotations, Gson uses the property names user_id and block as JSON keys.
 */
package com.melrolix.app.model.response

data class Block(
    val user_id : Int,
    val block : Boolean
)
