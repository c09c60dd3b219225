/*
 * Three plain constants with no fields or behaviour of their own.
 */
package com.melrolix.app.utilty

enum class IntentType {
    FINISH_CURRENT,
    FINISH_ALL_PREVIOUS,
    NONE
}
