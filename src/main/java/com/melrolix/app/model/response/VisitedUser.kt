/*
 * Holds a user profile decoded from JSON by Gson, with each property bound to a snake_case key
 * through SerializedName and every property marked with Expose.
 */
package com.melrolix.app.model.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys missing
 * from the JSON keep these values, such as id -1 and empty strings; only coverURL and avatarURL
 * may be null.
 */
data class VisitedUser(
    @Expose
    @SerializedName("id") val id: Long = -1,
    @Expose
    @SerializedName("name") val name: String = "",
    @Expose
    @SerializedName("handler") val handler: String = "",
    @Expose
    @SerializedName("bio") val bio: String = "",
    @Expose
    @SerializedName("cover_url") val coverURL: String? = null,
    @Expose
    @SerializedName("avatar_url") val avatarURL: String? = null,
    @Expose
    @SerializedName("follower_count") val followerCount: Int = 0,
    @Expose
    @SerializedName("following_count") val followingCount: Int = 0,
    @Expose
    @SerializedName("is_following") val isFollowing: Boolean = false,
    @Expose
    @SerializedName("is_followed") val isFollowed: Boolean = false,
    @Expose
    @SerializedName("is_blocked") val isBlocked: Boolean = false,
    @Expose
    @SerializedName("is_reported") val isReported: Boolean = false
)
