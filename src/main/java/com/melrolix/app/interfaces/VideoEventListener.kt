/*
 * Callbacks for actions on the video at a list position; like and follow also get the tapped view.
 */
package com.melrolix.app.interfaces

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

interface VideoEventListener {

  fun onVideoLike(pos: Int, view: ImageView)
  fun onVideoComment(pos:Int)
  fun onVideoShare(pos:Int)
  fun onVideoReport(pos:Int)
  fun onFollowUser(pos:Int,view: AppCompatImageView)
}
