/*
 * Turns the network tags call into a single LiveData of Resource states for the upload screen.
 */
package com.melrolix.app.controllers.uploadvideo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.example.codecrackn.networks.NetworkService
import com.melrolix.app.model.response.HashTagsBaseResponse
import com.melrolix.app.utilty.Resource

class UploadVideoViewModel: ViewModel() {

    fun getTags(): LiveData<Resource<HashTagsBaseResponse>> {
        val results= MediatorLiveData<Resource<HashTagsBaseResponse>>()
        // Loading is set before the request is observed, so an observer first sees the loading
        // state.
        results.value= Resource.loading()
        val source = NetworkService.liveDataApis.getTags()
        // The source is dropped on its first emission, so only one response is ever turned into a
        // result; a null response leaves the loading state in place.
        results.addSource(source) { response ->
            results.removeSource(source)
            if (response != null) {
                // Success needs both the success flag and a non-null body; any other case yields
                // an error carrying the message and an empty response object.
                if (response.isSuccess && response.response != null) {
                    results.value = Resource.success(response.response)
                } else {
                    results.value = Resource.error(response.errorMessage, HashTagsBaseResponse())
                }
            }

        }
        return results
    }

}
