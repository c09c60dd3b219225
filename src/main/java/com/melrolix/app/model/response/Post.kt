/*
 * Describes one post read from JSON: assets, author, tags, share details and like and follow
 * state. Like and follow fields are vars, so they can be changed in place. Alongside them it keeps
 * per-post download state and works out where the post's .mp4 copy lives on the device.
 */
package com.melrolix.app.model.response

import android.net.Uri
import android.os.Environment

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.melrolix.app.utilty.getGlobalContext

import java.io.File

class Post(
    @Expose
    @SerializedName("assets")
    val assets: Assets,
    @Expose
    @SerializedName("_id")
    val _id: String,
    @Expose
    @SerializedName("is_liked")
    var isLiked: Boolean,
    @Expose
    @SerializedName("like_count")
    var likesCount: Int,
    @Expose
    @SerializedName("shareUrl")
    val shareUrl: String,
    @Expose
    @SerializedName("sharedCount")
    val sharedCount: Int,
    @Expose
    @SerializedName("tags")
    val tags: ArrayList<String>,
    @Expose
    @SerializedName("type")
    val type: String,
    @Expose
    @SerializedName("user")
    val user: User,
    @Expose
    @SerializedName("shareMsg")
    val shareMsg: String,
    @Expose
    @SerializedName("isUserFollowed")
    var isUserFollowed: Boolean
) {
    /**
     * Not bound to any JSON key; each instance starts as not downloading with progress 0.
     */
    var isDownloading = false
    var progress = 0

    /**
     * Recomputed on every read, so it always points at the same path as file.
     */
    val uriFile : Uri
        get() = Uri.fromFile(file)

    /**
     * Built on each access as <_id>.mp4 in the app's external DCIM files directory; for example,
     * an _id of abc gives abc.mp4.
     */
    val file : File
        get() = File(getGlobalContext().getExternalFilesDir(Environment.DIRECTORY_DCIM), "$_id.mp4")
}
