/*
 * Runs the given lambda once on AsyncTask's background thread; constructing the object starts it.
 */
package com.melrolix.app.controllers.uploadvideo

import android.os.AsyncTask

class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {

    init {
        execute()
    }

    override fun doInBackground(vararg params: Void?): Void? {
        handler()
        return null
    }

}
