/*
 * Mutable fields default to empty strings and an empty tag list, so instances can start blank.
 */
package com.melrolix.app.model.response

data class CreatePostModel(
    var type: String = "",
    var type_id: String = "",
    var tags: List<String> = ArrayList()

)
