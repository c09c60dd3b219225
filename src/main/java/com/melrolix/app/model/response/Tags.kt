/*
 * Holds one tag's numeric id and its text.
 */
package com.melrolix.app.model.response

data class Tags(
    val tag_id: Int,
    val tag: String
)
