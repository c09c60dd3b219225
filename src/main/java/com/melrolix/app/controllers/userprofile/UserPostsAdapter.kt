/*
 * Shows a user's posts as thumbnails that can be tapped. populatePosts swaps in the list and
 * redraws every row. Each bind loads that post's first thumbnail URL into ivThumbnail with Picasso
 * and reports a tap by its row position to the listener.
 */
package com.melrolix.app.controllers.userprofile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melrolix.app.R
import com.melrolix.app.interfaces.UserVideoListener
import com.melrolix.app.model.response.Post
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * Clicks are routed through this adapter's listener field, which each bind sets to its
 * eventListener.
 */
class UserPostsAdapter(val eventListener: UserVideoListener) : RecyclerView.Adapter<UserPostsAdapter.UserPostsViewHolder>() {
    /**
     * Holds whatever list populatePosts last passed in; it is empty until then, so the list shows
     * no rows.
     */
    private var posts: ArrayList<Post> = ArrayList()
    private var userVideoListener: UserVideoListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserPostsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_user_posts, parent, false)
        return UserPostsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return posts!!.size
    }

    override fun onBindViewHolder(holder: UserPostsViewHolder, position: Int) {
        userVideoListener = eventListener
        with(holder.itemView) {
            // Only index 0 of the post's thumbnailUrl list is loaded, so later entries are never
            // shown.
            Picasso.with(this.context).load(posts!![position].assets.thumbnailUrl[0]).into(
                findViewById<ImageView>(R.id.ivThumbnail)
            )
            holder.itemView.setOnClickListener {
                // Reports the position captured when this row was bound, not the Post, so the
                // listener must look the post up in the same list.
                userVideoListener!!.onVideoClick(position)
            }
        }
    }

    fun populatePosts(posts: ArrayList<Post>) {
        // Keeps the caller's list object itself.
        this.posts = posts
        notifyDataSetChanged()
    }


    class UserPostsViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
