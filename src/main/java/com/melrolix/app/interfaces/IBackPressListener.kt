/*
 * Contract for handling a back press, returning a Boolean result.
 */
package com.melrolix.app.interfaces

interface IBackPressListener {
  fun onBackPressed(): Boolean
}
