/*
 * Checks how the LiveData call adapter turns each outcome into an ApiResponse. A success carries
 * the parsed body and no error message. An error reply carries no body and the server's message. A
 * connection failure carries a message that names the address it could not reach.
 */
package com.melrolix.app.utilty

import androidx.lifecycle.LiveData
import com.example.codecrackn.networks.Apis
import com.example.codecrackn.networks.NetworkService
import com.melrolix.app.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.ServerSocket

class LiveDataCallAdapterFactoryTest : AppTest() {

    /**
     * Attaches an observer that is never removed and polls until the first reply has been stored.
     */
    private fun <T> LiveData<ApiResponse<T>>.reply(): ApiResponse<T> {
        var reply: ApiResponse<T>? = null
        observeForever { reply = it }
        waitFor("the reply") { reply != null }
        return reply!!
    }

    @Test
    fun successErrorAndFailureReplies() {
        signIn("9876500003")
        val tags = NetworkService.liveDataApis.getTags().reply()
        assertTrue(tags.isSuccess)
        assertTrue(tags.response.data.tags.contains("funny"))
        assertNull(tags.errorMessage)

        val missing = NetworkService.liveDataApis.reportPost("no-such-post", hashMapOf("reason" to "Spam")).reply()
        assertFalse(missing.isSuccess)
        assertNull(missing.response)
        assertEquals("Post not found", missing.errorMessage)

        // Binding port 0 and closing the socket at once gives a local port with nothing listening
        // on it, so the call fails to connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        val offline = Retrofit.Builder().baseUrl("http://127.0.0.1:$closedPort/")
            .addCallAdapterFactory(LiveDataCallAdapterFactory()).addConverterFactory(GsonConverterFactory.create())
            .build().create(Apis::class.java).getTags().reply()
        assertFalse(offline.isSuccess)
        assertTrue(offline.errorMessage, offline.errorMessage.contains("127.0.0.1:$closedPort"))
    }
}
