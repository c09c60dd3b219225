/*
 * Wraps a value with a status code and an optional message, so callers can tell success, error,
 * loading and deferred states apart. The constructor is private, so each instance comes from a
 * companion factory that fixes which fields are set.
 */
package com.melrolix.app.utilty

import androidx.annotation.IntDef

class Resource<T> private constructor(
    val data: T?,
    @field:STATUS val status: Int,
    val message: String?
) {

    /**
     * Source retention keeps this annotation out of the runtime and leaves it for lint checks
     * only.
     */
    @IntDef(SUCCESS, ERROR, LOADING, DEFERRED)
    @Retention(AnnotationRetention.SOURCE)
    annotation class STATUS

    companion object {

        const val SUCCESS = 0
        const val ERROR = 1
        const val LOADING = 2
        const val DEFERRED = 3

        fun <T> success(data: T): Resource<T> {
            return Resource(data, SUCCESS, null)
        }

        fun <T> error(message: String?, data: T?): Resource<T> {
            return Resource(data, ERROR, message)
        }

        fun <T> loading(): Resource<T> {
            return Resource(null, LOADING, null)
        }

        fun <T> deferred(): Resource<T> {
            return Resource(null, DEFERRED, null)
        }
    }

}
