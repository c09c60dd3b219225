// Stand-in for Ktor's Logger.ANDROID (App.initKtorClient): a Logger that writes through
// android.util.Log (tag "HttpClient", long messages in logcat-sized pieces). ktor-client-logging
// 1.2.6's own Logger.ANDROID logs through SLF4J, which has no binding here; this one, compiled with
// the app, is the one the app's `import io.ktor.client.features.logging.ANDROID` resolves to.
package io.ktor.client.features.logging

import android.util.Log

val Logger.Companion.ANDROID: Logger
    get() = object : Logger {
        override fun log(message: String) {
            message.chunked(4000).forEach { Log.i("HttpClient", it) }
        }
    }
