/*
 * Lets Retrofit service methods return LiveData of ApiResponse. The factory unwraps the body type,
 * and the adapter runs the call when the LiveData first becomes active. It then posts an
 * ApiResponse built from either the Response or the failure Throwable.
 */
package com.melrolix.app.utilty

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // For LiveData<ApiResponse<User>>, observableType is ApiResponse<User> and
        // rawObservableType is User, which Retrofit then converts the body into. Both levels must
        // be parameterized types, or a cast throws ClassCastException.
        val observableType: Type =
            CallAdapter.Factory.getParameterUpperBound(0, type as ParameterizedType)
        val rawObservableType: Type =
            CallAdapter.Factory.getParameterUpperBound(0, observableType as ParameterizedType)

        return LiveDataCallAdapter<Any?>(rawObservableType)
    }

    class LiveDataCallAdapter<R>(private val returnType: Type) :
        CallAdapter<R, LiveData<ApiResponse<R>>> {
        override fun responseType(): Type {
            return returnType
        }

        override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
            return object : LiveData<ApiResponse<R>>() {
                private val isStarted = AtomicBoolean(false)

                override fun onActive() {
                    // compareAndSet enqueues the call only on the first activation. Later
                    // activations get the last posted value instead of a new request, since a
                    // Retrofit Call runs only once.
                    if (isStarted.compareAndSet(false, true)) {
                        call.enqueue(object : Callback<R?> {
                            override fun onFailure(call: Call<R?>, t: Throwable) {
                                // postValue may be called from any thread the callback runs on.
                                postValue(ApiResponse<R>(t))
                            }

                            override fun onResponse(call: Call<R?>, response: Response<R?>) {
                                postValue(ApiResponse<R>(response))
                            }
                        })
                    }
                }
            }
        }
    }
}
