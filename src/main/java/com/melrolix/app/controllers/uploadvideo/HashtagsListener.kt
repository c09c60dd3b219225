package com.melrolix.app.controllers.uploadvideo

/**
 * Callback through which HashtagAdapter reports the list position of a tapped tag.
 */
interface HashtagsListener {
    fun onHashtagClick(position: Int)
}
