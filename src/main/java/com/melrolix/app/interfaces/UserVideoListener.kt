/*
 * Callback for a click on the video at a list position.
 */
package com.melrolix.app.interfaces

interface UserVideoListener {
  fun onVideoClick(pos:Int)
}
