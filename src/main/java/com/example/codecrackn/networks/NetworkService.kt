package com.example.codecrackn.networks

import android.os.Handler
import android.os.Looper
import com.melrolix.app.BuildConfig
import com.melrolix.app.application.App
import com.melrolix.app.utilty.LiveDataCallAdapterFactory
import com.melrolix.app.utilty.Variables

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit services of the backend at BuildConfig.BASE_URL. apis and liveDataApis send the
 * stored access token while Variables.canSendAuth is true; s3Apis (the PUT to an upload URL the
 * backend hands out) sends none.
 */
object NetworkService {

    private val authClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val token = App.instance?.accessToken
            val request = if (Variables.canSendAuth && !token.isNullOrEmpty()) {
                chain.request().newBuilder().header("Authorization", "Bearer $token").build()
            } else {
                chain.request()
            }
            chain.proceed(request)
        }
        .build()

    private fun builder(client: OkHttpClient): Retrofit.Builder = Retrofit.Builder()
        .baseUrl(BuildConfig.BASE_URL)
        .client(client)
        // Retrofit hands replies to the main thread only when it detects Dalvik; the view models set LiveData values.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(GsonConverterFactory.create())

    val apis: Apis = builder(authClient).build().create(Apis::class.java)

    /**
     * For the methods of Apis that return LiveData<ApiResponse<T>>.
     */
    val liveDataApis: Apis = builder(authClient)
        .addCallAdapterFactory(LiveDataCallAdapterFactory())
        .build()
        .create(Apis::class.java)

    val s3Apis: Apis = builder(OkHttpClient()).build().create(Apis::class.java)
}
