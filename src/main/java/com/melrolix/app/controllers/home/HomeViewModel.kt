/*
 * Loads a video feed as soon as the view model is built, and exposes feed, single-post, like,
 * follow, error and loading results as LiveData. Feed, post, like and follow calls go through the
 * inherited request helper with this object as the IResponseView callback. Their results come back
 * through responseOk, which routes each one by its runtime type to the matching holder. Reports
 * work differently: each call returns its own MediatorLiveData, which starts in loading and
 * settles once from a LiveData API. Variables.canSendAuth is set true before feed and post
 * requests and again in both callbacks.
 */
package com.melrolix.app.controllers.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.example.codecrackn.interfaces.IResponseView
import com.example.codecrackn.networks.NetworkService
import com.example.codecrackn.networks.RequestViewModel
import com.melrolix.app.model.ErrorModel
import com.melrolix.app.model.response.BaseResponse
import com.melrolix.app.model.response.Follow
import com.melrolix.app.model.response.FollowResponse
import com.melrolix.app.model.response.Like
import com.melrolix.app.model.response.LikeResponse
import com.melrolix.app.model.response.Post
import com.melrolix.app.model.response.Report
import com.melrolix.app.model.response.VideoFeedsDetailResponse
import com.melrolix.app.model.response.VideoFeedsResponse
import com.melrolix.app.utilty.LiveEvent
import com.melrolix.app.utilty.Resource
import com.melrolix.app.utilty.Variables

class HomeViewModel : RequestViewModel(), IResponseView {

    /**
     * Carries both server ErrorModel messages and the fixed text from error().
     */
    private val _error = LiveEvent<String>()
    val error: LiveData<String> get() = _error

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val videoResponse = LiveEvent<ArrayList<Post>>()
    val videoFeeds: LiveData<ArrayList<Post>> get() = videoResponse

    private val videoResponseDetail = LiveEvent<Post>()
    val videoFeedDetail: LiveData<Post> get() = videoResponseDetail

    private val _likeResponse = LiveEvent<LikeResponse>()
    val likeResponse: LiveData<LikeResponse> get() = _likeResponse

    private val _followResponse = LiveEvent<FollowResponse>()
    val followResponse: LiveData<FollowResponse> get() = _followResponse

    init {
        // Starts the first feed load with an empty last_post_id, before any observer is attached.
        getAllVideoFeeds("")
    }

    fun getAllVideoFeeds(last_post_id: String) {
        Variables.canSendAuth = true
        // The "Feeds" tag is what makes showProgress turn the loading flag on.
        request(this, NetworkService.apis.getAllVideoFeed(last_post_id), "Feeds", 0);
    }

    fun getVideoFeed(postId: String) {
        Variables.canSendAuth = true
        request(this, NetworkService.apis.getVideoFeed(postId), "Feeds", 0)
    }

    fun likePost(postId: String, like: Like) {
        // The "Please Wait..." tag does not match in showProgress, so loading is never set true
        // for likes or follows, though dismissProgress may still set it false.
        request(this, NetworkService.apis.likePost(postId, like), "Please Wait...", 0)
    }

    fun followUser(follow: Follow) {
        request(this, NetworkService.apis.followUser(follow), "Please Wait...", 0)
    }

    // Only feed requests drive the loading indicator.
    override fun showProgress(msg: String?) {
        // Exact string match, so any other tag, including null, leaves loading unchanged.
        if (msg == "Feeds") {
            _loading.value = true
        }
    }

    override fun dismissProgress() {
        _loading.value = false
    }

    /**
     * The type checks are independent, and a response matching none of them is silently dropped.
     */
    override fun responseOk(response: Any?, index: Int) {

        Variables.canSendAuth = true

        if (response is VideoFeedsResponse) {
            // Any other status, such as 404, publishes neither feed data nor an error.
            if (response.status == 200) {
                videoResponse.value = response.data.posts
            }
        }

        if (response is ErrorModel) {
            _error.value = response.message
        }

        if (response is LikeResponse) {
            _likeResponse.value = response
        }

        if (response is FollowResponse) {
            _followResponse.value = response
        }

        if (response is VideoFeedsDetailResponse) {
            // Published without a status check, unlike the feed list.
            videoResponseDetail.value = response.data
        }
    }

    override fun error(obj: Any?) {
        Variables.canSendAuth = true
        // obj is ignored, so every failure shows the same message.
        _error.value = "Error Occurred!!"
    }

    fun reportPost(id: String, params: HashMap<String, String>): LiveData<Resource<BaseResponse>> {
        // A new mediator per call, and its source only runs while someone observes it.
        val data = MediatorLiveData<Resource<BaseResponse>>()
        data.value = Resource.loading()
        val source = NetworkService.liveDataApis.reportPost(id, params)
        data.addSource(source) { response ->
            data.removeSource(source)
            // A null emission leaves the caller in the loading state.
            if (response != null) {
                if (response.isSuccess && response.response != null) {
                    data.value = Resource.success(response.response)
                } else {
                    // Failures carry the API's errorMessage with a default-constructed
                    // BaseResponse as data.
                    data.value = Resource.error(response.errorMessage, BaseResponse())
                }
            }
        }
        return data
    }

    fun reportUser(id: String, reason: String): LiveData<Resource<BaseResponse>> {
        val data = MediatorLiveData<Resource<BaseResponse>>()
        data.value = Resource.loading()
        // id.toInt() throws NumberFormatException for non-numeric ids such as "abc", before any
        // request is made.
        val source = NetworkService.liveDataApis.reportUser(Report(id.toInt(), true, reason))
        data.addSource(source) { response ->
            data.removeSource(source)
            if (response != null) {
                if (response.isSuccess && response.response != null) {
                    data.value = Resource.success(response.response)
                } else {
                    data.value = Resource.error(response.errorMessage, BaseResponse())
                }
            }
        }
        return data
    }
}
