/*
 * Declares the Retrofit endpoints for login, profile, feed, follow, report and interest requests,
 * with paths resolved against the base URL of whatever Retrofit instance builds the service.
 * Methods returning Call do nothing until the caller enqueues or executes them, for example
 * through RequestViewModel.request. The methods returning LiveData<ApiResponse<…>> depend on a
 * call adapter for that type being registered on the Retrofit instance. Bodies marked @Body go
 * through the configured converter, while form-encoded methods send key-value fields instead.
 */
package com.example.codecrackn.networks

import androidx.lifecycle.LiveData

import com.example.codecrackn.model.requests.FbTokenSubmit
import com.example.codecrackn.model.requests.GoogleTokenSubmit
import com.example.codecrackn.model.requests.OTPRequest
import com.example.codecrackn.model.requests.OTPSubmit
import com.example.codecrackn.model.response.FbLoginResponse
import com.example.codecrackn.model.response.GetOTPResponse
import com.example.codecrackn.model.response.SubmitOTPResponse
import com.melrolix.app.model.requests.AvatarFilePath
import com.melrolix.app.model.requests.InterestUpdateRequest
import com.melrolix.app.model.requests.PostEvent
import com.melrolix.app.model.requests.ProfileInfoSubmit
import com.melrolix.app.model.response.AppUpdateResponse
import com.melrolix.app.model.response.AvatarUrlResponse
import com.melrolix.app.model.response.BaseResponse
import com.melrolix.app.model.response.Block
import com.melrolix.app.model.response.CreatePostModel
import com.melrolix.app.model.response.Follow
import com.melrolix.app.model.response.FollowResponse
import com.melrolix.app.model.response.GetInterestResponse
import com.melrolix.app.model.response.GetUserInterestResponse
import com.melrolix.app.model.response.HashTagsBaseResponse
import com.melrolix.app.model.response.Like
import com.melrolix.app.model.response.LikeResponse
import com.melrolix.app.model.response.ProfileDetailResponse
import com.melrolix.app.model.response.ProfileUpdateResponse
import com.melrolix.app.model.response.Report
import com.melrolix.app.model.response.SubmitPostEventResponse
import com.melrolix.app.model.response.UpdateInterestResponse
import com.melrolix.app.model.response.UserProfileBaseResponse
import com.melrolix.app.model.response.VideoFeedsDetailResponse
import com.melrolix.app.model.response.VideoFeedsResponse
import com.melrolix.app.model.response.VideoUploadURLResponse
import com.melrolix.app.utilty.ApiResponse

import java.util.ArrayList
import java.util.HashMap

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface Apis {

    /*User Management Module*/
    @FormUrlEncoded
    @POST("v1/vus/upload/init")
    fun getVideoUploadURL(
        @Field("file") fileName: String,
        @Field("channel") channel: String
    ): Call<VideoUploadURLResponse>

    /**
     * The Content-Type header is fixed in the annotation, and the converter serializes
     * FbTokenSubmit as the JSON body.
     */
    @Headers("Content-Type:application/json")
    @POST("v1/auth/social/facebook/login")
    fun fbLogin(@Body fbTokenSubmit: FbTokenSubmit): Call<FbLoginResponse>

    /**
     * Google sign-in reuses FbLoginResponse, so both social logins are parsed into the same
     * status, FbLoginData and message shape.
     */
    @Headers("Content-Type:application/json")
    @POST("v1/auth/social/google/login")
    fun googleLogin(@Body googleTokenSubmit: GoogleTokenSubmit): Call<FbLoginResponse>

    /**
     * Asks the server to generate a code for the OTPRequest; submitOTP below sends the code to the
     * authenticate endpoint.
     */
    @Headers("Content-Type:application/json")
    @POST("v1/auth/otp/generate")
    fun getOTP(@Body info: OTPRequest): Call<GetOTPResponse>

    @Headers("Content-Type:application/json")
    @POST("v1/auth/otp/authenticate")
    fun submitOTP(@Body info: OTPSubmit): Call<SubmitOTPResponse>

    @Headers("Content-Type:application/json")
    @POST("v1/profile/user/avatar")
    fun avatarUrl(@Body avatarFilePath: AvatarFilePath): Call<AvatarUrlResponse>

    @Headers("Content-Type:application/json")
    @PUT("v1/profile/user")
    fun updateProfileInfo(@Body profileInfoSubmit: ProfileInfoSubmit): Call<ProfileUpdateResponse>

    /**
     * Same path as updateProfileInfo, read with GET instead of PUT and with no parameters.
     */
    @GET("v1/profile/user")
    @Headers("Content-Type:application/json")
    fun getProfileInfo(): Call<ProfileDetailResponse>

    /*Feeds Management Module*/
    @GET("v1/nfs/post")
    fun getAllVideoFeed(@Query("last_post_id") last_post_id: String): Call<VideoFeedsResponse>

    /**
     * Retrofit URL-encodes postId and substitutes it for the {postId} segment.
     */
    @GET("v1/nfs/post/{postId}")
    fun getVideoFeed(@Path("postId") postId: String): Call<VideoFeedsDetailResponse>

    @Headers("Content-Type:application/json")
    @POST("v1/nfs/post/{postId}/like")
    fun likePost(@Path("postId") postId: String, @Body like: Like): Call<LikeResponse>

    /**
     * Returns LiveData rather than Call, so there is nothing to enqueue, and results arrive
     * wrapped in ApiResponse.
     */
    @GET("v1/nfs/tag")
    fun getTags(): LiveData<ApiResponse<HashTagsBaseResponse>>

    @PUT
    fun uploadVideo(@Url url: String, @Body body: RequestBody): Call<Void>

    @POST("v1/nfs/post")
    fun createPost(@Body createPostModel: CreatePostModel): Call<BaseResponse>

    @GET("v1/nfs/user/{id}/post")
    fun getUserPosts(@Path("id") handler: String) : LiveData<ApiResponse<VideoFeedsResponse>>

    @GET("v1/profile/user/{handler}")
    fun getUserProfile(@Path("handler") handler: String) : LiveData<ApiResponse<UserProfileBaseResponse>>

    /**
     * Same endpoint as followUser below; this variant returns LiveData, whereas followUser returns
     * a Call.
     */
    @POST("v1/profile/user/follow")
    fun followUnfollowUser(@Body follow: Follow) : LiveData<ApiResponse<FollowResponse>>

    @POST("v1/profile/user/follow")
    fun followUser(@Body follow: Follow): Call<FollowResponse>

    @POST("v1/profile/report")
    fun reportUser(@Body report: Report) : LiveData<ApiResponse<BaseResponse>>

    /**
     * Block and unblock replies are parsed as FollowResponse, not a block-specific type.
     */
    @POST("v1/profile/block")
    fun blockUnblockUser(@Body block: Block) : LiveData<ApiResponse<FollowResponse>>

    /**
     * Form-encoded: each map entry becomes one field of the body, while id fills the path.
     */
    @FormUrlEncoded
    @POST("v1/nfs/post/{id}/report")
    fun reportPost(@Path("id") id: String, @FieldMap params: HashMap<String, String>) : LiveData<ApiResponse<BaseResponse>>

    @GET
    fun appUpdateCheck(@Url url: String?): Call<AppUpdateResponse>

    @GET("v1/profile/interest")
    fun getInterest(): Call<GetInterestResponse>

    @PUT("v1/profile/user/interest")
    fun updateInterest(
        @Body updateRequest: InterestUpdateRequest
    ): Call<UpdateInterestResponse>

    @GET("v1/profile/user/interest")
    fun getUserInterest(): Call<GetUserInterestResponse>

    /**
     * The whole list is serialized as one JSON array, so a batch of events goes out in a single
     * request.
     */
    @POST("v1/nfs/event")
    fun submitPostEvent(
        @Body postEvent: ArrayList<PostEvent>
    ): Call<SubmitPostEventResponse>

}
