/*
 * Callbacks for a successful response tagged by request code, for errors, and for showing or
 * hiding progress.
 */
package com.example.codecrackn.interfaces

interface IResponseView {
    fun responseOk(response: Any?, requestCode: Int)
    fun error(error: Any?)
    fun showProgress(location: String?)
    fun dismissProgress()
}
