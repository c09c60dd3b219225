/*
 * Pairs a tag text with a mutable selection flag; both have defaults, so SelectTagsModel() gives
 * an empty, unselected tag.
 */
package com.melrolix.app.model.response

data class SelectTagsModel(
    var tags: String = "",
    var isSelected: Boolean = false
)
