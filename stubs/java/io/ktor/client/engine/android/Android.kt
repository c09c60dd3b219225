// Stand-in for Ktor's io.ktor.client.engine.android.Android engine (not served here): an engine
// factory that hands on to ktor-client-okhttp 1.2.6's OkHttp engine (App.initKtorClient).
package io.ktor.client.engine.android

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

object Android : HttpClientEngineFactory<OkHttpConfig> {
    override fun create(block: OkHttpConfig.() -> Unit): HttpClientEngine = OkHttp.create(block)
}
