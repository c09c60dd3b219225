/*
 * Builds and holds the shared BoxStore; call init before reading boxStore, or lateinit access
 * throws.
 */
package com.melrolix.app.database

import android.content.Context
import io.objectbox.BoxStore

object ObjectBox {
    lateinit var boxStore: BoxStore
        private set
    fun init(context: Context) {
        boxStore = MyObjectBox.builder()
            .androidContext(context.applicationContext)
            .build()
    }
}
