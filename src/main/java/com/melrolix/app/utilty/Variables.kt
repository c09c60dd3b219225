/*
 * Holds constants and mutable flags shared across the app in one object.
 */
package com.melrolix.app.utilty

object Variables {
     const val MELROLIX_ACCESS_TOKEN = "MELROLIX_ACCESS_TOKEN"
    var SERIALIZE_MODEL_KEY = "SERIALIZE_MODEL_KEY"
    var canSendAuth = true
    var appPackage = ""
}
