/*
 * Provides helpers that download a file over HTTP with Ktor, share a video through an Android
 * chooser, and look up a MIME type. Both downloadFile overloads send a GET request and close the
 * response on a non-success status. One reports only success or failure through a callback. The
 * other emits Start, then Progress values, then Success or Error as a Flow. getGlobalContext reads
 * the Android context from Koin's root scope, so Koin must already be started with an Android
 * context.
 */
package com.melrolix.app.utilty

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.melrolix.app.R
import com.melrolix.app.model.DownloadResult
import io.ktor.client.HttpClient
import io.ktor.client.call.call
import io.ktor.client.request.url
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.http.isSuccess
import io.ktor.util.cio.writeChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.io.copyAndClose
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import java.io.File
import kotlin.math.roundToInt

fun getGlobalContext(): Context {
    return GlobalContext.get().koin.rootScope.androidContext()
}


suspend fun HttpClient.downloadFile(
    file: File,
    url: String,
    callback: suspend (success: Boolean) -> Unit
) {
    // An exception thrown by the request or the copy escapes this function instead of reaching the
    // callback.
    val call = call {
        url(url)
        method = HttpMethod.Get
    }
    if (!call.response.status.isSuccess()) {
        call.response.close()
        callback(false)
        return
    }

    // copyAndClose streams the whole body into the file and closes the channel, so true is
    // reported only after every byte is written.
    val byteWriteChannel = file.writeChannel()
    call.response.content.copyAndClose(byteWriteChannel)
    callback(true)
}

suspend fun HttpClient.downloadFile(file: File, url: String): Flow<DownloadResult> = flow {
    val call = call {
        url(url)
        method = HttpMethod.Get
    }

    // A response without a Content-Length header (chunked, or an error page) counts as length 0.
    val responseContentLength = call.response.contentLength() ?: 0L

    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

    var offset = 0L
    // Start is emitted before the status check, so collectors see Start even for a request that
    // then fails with Error.
    emit(DownloadResult.Start)

    if (!call.response.status.isSuccess()) {
        call.response.close()
        emit(DownloadResult.Error("File not downloaded"))
        return@flow
    }

    file.outputStream().use { output ->
        do {
            // readAvailable returns -1 once the body is exhausted, which ends the loop. The last
            // pass still emits a Progress value, repeating the previous percentage.
            val currentRead = call.response.content.readAvailable(buffer, 0, buffer.size)
            if (currentRead > 0) {
                output.write(buffer, 0, currentRead)
                offset += currentRead
            }
            // For example, 512 of 2048 bytes gives 25. The value is capped at 100 if more bytes
            // arrive than declared, and a zero or unknown length reports 100.
            val progress = if (responseContentLength > 0) {
                minOf((offset * 100f / responseContentLength).roundToInt(), 100)
            } else {
                100
            }
            emit(DownloadResult.Progress(progress))

        } while (currentRead > 0)
    }

    // Success is emitted only after use has closed the output file.
    call.response.close()
    emit(DownloadResult.Success)
}


fun shareVideo(context: Context, file: File, shareText: String) {
    val intent = Intent(Intent.ACTION_VIEW).apply {
        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        addCategory(Intent.CATEGORY_DEFAULT)
    }

    // The authority string must match a FileProvider the app declares, or getUriForFile throws
    // IllegalArgumentException.
    val uri = FileProvider.getUriForFile(context, "com.melrolix.app.fileprovider", file)
    val messagePrefix = context.getString(R.string.share_msg)
    val appUrl = context.getString(R.string.play_store)
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(Intent.EXTRA_TEXT, shareText)
    sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
    sendIntent.type = "video/*"
    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    val chooserIntent = Intent.createChooser(sendIntent, "Bharat Ka Rang Melrolix")


    // Each package the query returns is granted read and write access to the content URI, so it
    // can open the file.
    val resInfoList = context.packageManager.queryIntentActivities(
        chooserIntent,
        PackageManager.MATCH_DEFAULT_ONLY
    )
    for (resolveInfo in resInfoList) {
        val packageName: String = resolveInfo.activityInfo.packageName
        context.grantUriPermission(
            packageName,
            uri,
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }

    context.startActivity(chooserIntent)
}

/**
 * Returns null when the file has no extension or MimeTypeMap does not know the extension.
 */
fun getMimeType(file: File): String? {
    val extension = file.extension
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
}
