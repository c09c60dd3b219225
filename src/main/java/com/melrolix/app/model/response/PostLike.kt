/*
 * Carries a post's like count and liked flag; Serializable lets it go through Java object
 * serialization.
 */
package com.melrolix.app.model.response

import java.io.Serializable

data class PostLike(
    var likesCount: Int,
    var isLiked: Boolean
): Serializable
