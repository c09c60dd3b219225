/*
 * Download states: start, integer progress, success, or error with a message and optional cause.
 */
package com.melrolix.app.model

sealed class DownloadResult {
    object Success : DownloadResult()
    object Start : DownloadResult()
    data class Progress(val progress: Int) : DownloadResult()
    data class Error(val message: String, val cause: Exception? = null) : DownloadResult()
}
