/*
 * Declares one PUT that sends a raw RequestBody to a caller-given URL without parsing any reply.
 */
package com.example.codecrackn.networks

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Url

interface UpdateImageInterface {
    @PUT
    fun updateImage(@Body image: RequestBody, @Url filePath: String?): Call<Void>
}
