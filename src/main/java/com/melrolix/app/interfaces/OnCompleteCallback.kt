package com.melrolix.app.interfaces

import im.ene.toro.ToroPlayer

/**
 * Abstract class, so implementations cannot also extend another class.
 */
abstract class OnCompleteCallback {
  // triggered when player is completed
  abstract fun onCompleted(player: ToroPlayer)
}
