/*
 * Runs as a WorkManager coroutine worker that downloads the HLS stream at a URL from its input
 * data into the app's shared cache. doWork parses the URL and passes it to downloadHLS, turning
 * any thrown error into a failure result. The cache data source writes into App's simpleCache and
 * fetches anything missing through the app's HTTP data source factory.
 */
package com.melrolix.app.utilty

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.hls.offline.HlsDownloader
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.melrolix.app.application.App
import java.util.Collections
import kotlinx.coroutines.coroutineScope

class PreCachingService(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {
    private fun downloadHLS(app: Application, url: Uri) {
        // The stream key (0, 0) limits the download to one selected stream instead of all of them.
        // The cast to App and the non-null simpleCache both throw if they fail, and doWork catches
        // that.
        val downloader = HlsDownloader(
                MediaItem.Builder().setUri(url).setStreamKeys(Collections.singletonList(StreamKey(0, 0))).build(),
                CacheDataSource.Factory().setCache((app as App).simpleCache!!).setUpstreamDataSourceFactory(app.buildHttpDataSourceFactory())
        )
        // Blocks until the download ends or throws, and ignores progress updates.
        downloader.download { _, _, _ -> }
    }

    override suspend fun doWork(): Result = coroutineScope {
        // The input data must hold the URL under KEY_STORY_URL.
        val url = Uri.parse(inputData.getString("KEY_STORY_URL"))

        try {
            downloadHLS(App.instance!!, url)
            Result.success()
        } catch (e: Throwable) {
            // Any error while downloading marks the work as failed.
            Result.failure()
        }
    }
}
