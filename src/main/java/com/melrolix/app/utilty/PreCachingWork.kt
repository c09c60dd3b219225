/*
 * Holds a string constant named TAG that only this file can see.
 */
package com.melrolix.app.utilty

private const val TAG = "PreCachingService"
