/*
 * Sets up app-wide shared state when the process starts: access token, user agent, the CleverTap
 * instance, ObjectBox, an ExoPlayer disk cache with the Toro player config built on it, and Koin
 * with a WorkManager and a Ktor client. onCreate runs these steps in a fixed order, because
 * userAgent feeds the HTTP factory, simpleCache feeds the cache data source, and config feeds
 * exoCreator. The video proxy and display metrics are built lazily on first use, and the companion
 * exposes the running instance and the proxy.
 */
package com.melrolix.app.application

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.work.WorkManager
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.danikula.videocache.HttpProxyCacheServer
import com.example.codecrackn.utilty.Functions
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.melrolix.app.database.ObjectBox
import com.melrolix.app.utilty.Variables
import im.ene.toro.exoplayer.Config
import im.ene.toro.exoplayer.ExoCreator
import im.ene.toro.exoplayer.ToroExo
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.features.logging.ANDROID
import io.ktor.client.features.logging.LogLevel
import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.Logging
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

public class App : MultiDexApplication() {

    /**
     * Null until getDisplayMetric first runs, which then fills and keeps it.
     */
    public var displayMetrics: DisplayMetrics? = null
    public var accessToken: String? = null
    /**
     * Created on the first getProxy call, not in onCreate.
     */
    private var proxy: HttpProxyCacheServer? = null
    public var userAgent: String? = null
    /**
     * Only one SimpleCache may use a folder at a time, so this one instance over
     * filesDir/melrolix_cache, LRU-evicted at cacheFile bytes, is shared.
     */
    public var simpleCache: SimpleCache? = null
    /**
     * Null until the end of onCreate, where it is built from config.
     */
    public var exoCreator: ExoCreator? = null
    public var config: Config? = null
    /**
     * 64 * 1024 * 1024 = 67,108,864 bytes, a Long because one operand is Long.
     */
    public var cacheFile: Long = 64 * 1024 * 1024L // 64 MB

    public var clevertapDefaultInstance: CleverTapAPI? = null

    var deeplinkPostId: String = ""
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Loads the secondary dex files so that classes outside the main dex resolve once onCreate
        // runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        // Registered before super.onCreate so CleverTap sees activity lifecycle events from the
        // start.
        ActivityLifecycleCallback.register(this)
        super.onCreate()
        // Stays null until this point, so code that reads it must run after onCreate.
        instance = this

        accessToken = Functions.getAccessToken(this)
        // Must be set before buildHttpDataSourceFactory runs below, since that factory reads it.
        userAgent = Util.getUserAgent(this, "exo")

        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(applicationContext)
        ObjectBox.init(this);


        // Reading this getter also stores the package name into Variables.appPackage.
        val appVersion = appVersion

        //// ----- Exo cache -----/////
        simpleCache = SimpleCache(
            File(filesDir.path + "/melrolix_cache"),
            LeastRecentlyUsedCacheEvictor(cacheFile),
            ExoDatabaseProvider(this)
        )
        val httpFactory: HttpDataSource.Factory = buildHttpDataSourceFactory()

        // Reads check simpleCache first; on a miss they fetch over HTTP and write the data into
        // the cache.
        val cacheDataSourceFactory = CacheDataSourceFactory(simpleCache!!, httpFactory)

        config = Config.Builder()
            .setCache(simpleCache)
            .setDataSourceFactory(cacheDataSourceFactory)
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setAllocator(DefaultAllocator(true, 64 * 1024))
                    .setBufferDurationsMs(1000, 5000, 500, 400)
                    .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            )
            .build()


        // Depends on config, so it must follow the Config.Builder step.
        exoCreator = ToroExo.with(this).getCreator(config)

        startKoin {
            androidContext(this@App)
            modules(module {
                // get() resolves the Context supplied by androidContext above.
                single { WorkManager.getInstance(get()) }
                single { initKtorClient() }
            })
        }

    }


    /**
     * The size is 1,073,741,824 bytes, computed as an Int, which fits below 2,147,483,647, and
     * then widened; the proxy also evicts once it holds more than 20 files.
     */
    private fun newProxy(): HttpProxyCacheServer {
        return HttpProxyCacheServer.Builder(this)
            .maxCacheSize((1024 * 1024 * 1024).toLong())   // 1 GB for cache
            .maxCacheFilesCount(20)
            .build();
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Covers TRIM_MEMORY_BACKGROUND and the higher levels, such as MODERATE and COMPLETE,
        // which the system sends once the process is backgrounded.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            ToroExo.with(this).cleanUp()
        }
    }


    public val density: Float
        get() = getDisplayMetric().density


    /**
     * Metrics are read from the default display once; later calls return the same object without
     * reading the display again.
     */
    fun getDisplayMetric(): DisplayMetrics {
        if (displayMetrics == null) {
            displayMetrics = DisplayMetrics()
            val wm = getSystemService(WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(displayMetrics)
        }
        return displayMetrics!!
    }

    val appVersion: String
        get() {
            // Stays "" when the package lookup throws NameNotFoundException.
            var version: String = ""
            try {
                val packageManager = packageManager
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                version = packageInfo.versionName
                try {
                    Variables.appPackage = packageInfo.packageName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                version = ""
                e.printStackTrace()
            }
            return version
        }


    /**
     * LogLevel.ALL writes headers and bodies of every request to the Android log.
     */
    fun initKtorClient(): HttpClient = HttpClient(Android) {
        install(Logging) {
            logger = Logger.ANDROID
            level = LogLevel.ALL
        }
    }


    fun buildHttpDataSourceFactory(): HttpDataSource.Factory {
        // Reads userAgent at call time, so it is null if this is called before onCreate sets it.
        return DefaultHttpDataSourceFactory(userAgent)
    }


    companion object {
        public var instance: App? = null
        /**
         * The cast requires a Context whose application is this App, and the proxy is created on
         * the first call and reused afterwards.
         */
        public fun getProxy(context: Context): HttpProxyCacheServer {
            val app = context.applicationContext as App
            if (app.proxy == null)
                app.proxy = app.newProxy()
            return app.proxy!!
        }
    }
}
