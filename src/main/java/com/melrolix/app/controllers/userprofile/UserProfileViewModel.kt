/*
 * Wraps each profile network call in a LiveData that first reports loading and then exactly one
 * result. Every method builds a MediatorLiveData, subscribes it to the NetworkService LiveData,
 * and drops that source on its first emission. A successful emission with a non-null response
 * becomes success. Any other non-null emission becomes an error carrying the message and an empty
 * response object. A null emission leaves the state at loading.
 */
package com.melrolix.app.controllers.userprofile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.example.codecrackn.networks.NetworkService
import com.melrolix.app.model.response.Block
import com.melrolix.app.model.response.Follow
import com.melrolix.app.model.response.FollowResponse
import com.melrolix.app.model.response.UserProfileBaseResponse
import com.melrolix.app.model.response.VideoFeedsResponse
import com.melrolix.app.utilty.Resource

class UserProfileViewModel : ViewModel() {

    /**
     * Callers observe the returned LiveData: it holds loading immediately and gets its result
     * later on the main thread through the mediator.
     */
    fun getUserProfile(handler: String): LiveData<Resource<UserProfileBaseResponse>> {
        val data = MediatorLiveData<Resource<UserProfileBaseResponse>>()
        data.value = Resource.loading()
        val source = NetworkService.liveDataApis.getUserProfile(handler)
        data.addSource(source) { t ->
            data.removeSource(source)
            // A null t skips both branches, so observers keep seeing loading.
            if (t != null) if (t.isSuccess && t.getResponse() != null) {
                data.value = Resource.success(t.getResponse())
            } else data.value = Resource.error(t.errorMessage, UserProfileBaseResponse())
        }
        return data
    }

    /**
     * Same single-result pattern as getUserProfile, keyed by the user id string.
     */
    fun getUserPosts(id: String): LiveData<Resource<VideoFeedsResponse>> {
        val data = MediatorLiveData<Resource<VideoFeedsResponse>>()
        data.value = Resource.loading()
        val source = NetworkService.liveDataApis.getUserPosts(id)
        data.addSource(source) { t ->
            data.removeSource(source)
            if (t != null) if (t.isSuccess && t.getResponse() != null) {
                data.value = Resource.success(t.getResponse())
            } else
                data.value = Resource.error(t.errorMessage, VideoFeedsResponse())
        }
        return data
    }

    fun followUser(id: String, follow: Boolean): LiveData<Resource<FollowResponse>> {
        val data = MediatorLiveData<Resource<FollowResponse>>()
        data.value = Resource.loading()
        // id.toInt() throws NumberFormatException before any request is made if id is not a plain
        // integer, for example "abc".
        val source = NetworkService.liveDataApis.followUnfollowUser(Follow(id.toInt(), follow))
        data.addSource(source) { t ->
            data.removeSource(source)
            if (t != null) if (t.isSuccess && t.getResponse() != null) {
                data.value = Resource.success(t.getResponse())
            } else
                data.value = Resource.error(t.errorMessage, FollowResponse())
        }
        return data
    }
    /**
     * Reuses FollowResponse as the result type; block=true blocks and false unblocks, sent as a
     * Block body.
     */
    fun blockUser(id: String, block: Boolean): LiveData<Resource<FollowResponse>> {
        val data = MediatorLiveData<Resource<FollowResponse>>()
        data.value = Resource.loading()
        val source = NetworkService.liveDataApis.blockUnblockUser(Block(id.toInt(), block))
        data.addSource(source) { t ->
            data.removeSource(source)
            if (t != null) if (t.isSuccess && t.getResponse() != null) {
                data.value = Resource.success(t.getResponse())
            } else
                data.value = Resource.error(t.errorMessage, FollowResponse())
        }
        return data
    }
}
