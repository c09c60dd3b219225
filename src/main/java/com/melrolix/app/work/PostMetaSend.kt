package com.melrolix.app.work

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.example.codecrackn.networks.NetworkService
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melrolix.app.database.EventEntity
import com.melrolix.app.database.EventOperation
import com.melrolix.app.model.requests.MetaData
import com.melrolix.app.model.requests.PostEvent
import com.melrolix.app.model.response.SubmitPostEventResponse

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

import retrofit2.Call
import retrofit2.Response

class PostMetaSend(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {


    /**
     * Waits for the server's reply: a failed send puts the events back in the store and the work
     * is retried.
     */
    override suspend fun doWork(): Result = coroutineScope {


        var postEvent: ArrayList<PostEvent> = ArrayList<PostEvent>()

        var events: List<EventEntity>? = EventOperation.event_getAll()

        // The store is cleared before sending, so from here these events exist only in postEvent
        // until a failed send puts them back.
        EventOperation.event_removeAll()

        // A null list leaves postEvent empty, and the empty list is still submitted; each event
        // carries its stored Meta, or an empty JsonObject when it has none.
        events?.forEach {
            postEvent.add(
                PostEvent(
                    it.post_id,
                    it.event_type,
                    it.ts,
                    it.meta.target?.let { meta -> Gson().toJsonTree(MetaData(meta.start_ts, meta.end_rs, meta.seen_percent)).asJsonObject } ?: JsonObject()
                )
            )
        }

        val sent = CompletableDeferred<Boolean>()
        NetworkService.apis.submitPostEvent(postEvent).enqueue(object : retrofit2.Callback<SubmitPostEventResponse> {
            override fun onFailure(call: Call<SubmitPostEventResponse>, t: Throwable) {
                Log.e("send", "fail")
                events?.let { EventOperation.eventBox.put(it) }
                sent.complete(false)
            }

            override fun onResponse(
                call: Call<SubmitPostEventResponse>,
                response: Response<SubmitPostEventResponse>
            ) {
                Log.e("send", "pass")
                if (!response.isSuccessful) events?.let { EventOperation.eventBox.put(it) }
                sent.complete(response.isSuccessful)
            }
        })
        if (sent.await()) Result.success() else Result.retry()
    }

}
