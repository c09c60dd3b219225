/*
 * Adapts a LinkedList of posts into a video feed and serves as Toro's cache manager, so playback
 * state is keyed by the Post object, not its row number. onCreateViewHolder inflates rows and
 * forwards playback completion to onCompleteCallback. A full bind draws counts, like tint, tags
 * and avatar, wires click handlers to the event listener and queues pre-caching of the next post's
 * stream. setProgress and updateLike send a Bundle payload, which the partial bind applies after
 * running the full bind. Callers change postList in place and then call these position-based
 * methods.
 */
package com.melrolix.app.controllers.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.melrolix.app.R
import com.melrolix.app.interfaces.DoubleClickListener
import com.melrolix.app.interfaces.OnCompleteCallback
import com.melrolix.app.interfaces.VideoEventListener
import com.melrolix.app.model.response.Post
import com.melrolix.app.model.response.PostLike
import com.melrolix.app.utilty.PreCachingService
import im.ene.toro.ToroPlayer
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

class RecyclerViewAdapter(
    val postList: LinkedList<Post>,
    val context: Context,
    val activity: FragmentActivity,
    val eventListener: VideoEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), im.ene.toro.CacheManager {
    /**
     * Set through setCallback.
     */
    private var callback: Callback? = null
    private var onCompleteCallback: OnCompleteCallback? = null

    private var compositeDisposable: CompositeDisposable = CompositeDisposable()

    private var videoEventListener: VideoEventListener? = null

    /**
     * The Post itself is the key, so a row's saved playback state follows its post when posts are
     * inserted above it.
     */
    override fun getKeyForOrder(order: Int): Any = postList[order]

    /**
     * Found by indexOf, so a post that is no longer in the list gives -1 rather than null.
     */
    override fun getOrderForKey(key: Any): Int? =
        if (key is Post) postList.indexOf(key) else null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.home_item, parent, false)
        val viewHolder = FeedViewHolder(view)
        viewHolder.setPlayerEventListener(object : ToroPlayer.EventListener {
            override fun onPlaying() {}
            override fun onPaused() {}
            override fun onBuffering() {}
            override fun onCompleted() {
                // Does nothing until setOnCompleteCallback has been called.
                if (onCompleteCallback != null) onCompleteCallback!!.onCompleted(viewHolder)
            }

            override fun onFirstFrameRendered() {}
        })
        return viewHolder
    }

    override fun getItemCount(): Int {
        return postList.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads the holder's adapter position instead of the position argument.
        val videoData = postList[holder.adapterPosition]
        val feedHolder = holder as FeedViewHolder
        // Click handlers read this field, so they call the listener this adapter was given.
        videoEventListener = eventListener
        feedHolder.bind(videoData)

        //Reset the data for recycled views
        val itemView = feedHolder.itemView
        itemView.setTag(videoData._id)
        itemView.findViewById<LinearLayout>(R.id.progressLL).visibility = View.GONE
        // The progress strip is hidden first and then reshown only for a downloading post, so a
        // recycled row never keeps the previous post's strip.
        if (videoData.isDownloading) {
            itemView.findViewById<LinearLayout>(R.id.progressLL).visibility = View.VISIBLE
        }

        setVideoInfo(itemView, videoData)
        var tags = ""
        for (i in 0 until videoData.tags.size) {
            tags =
                tags + "#" + videoData.tags.get(i)
            // A newline follows index 3, 6, 9 and so on, but never index 0, so the first line
            // holds four tags and later lines hold three: a, b, c, d, e gives "#a#b#c#d\n#e".
            if (i % 3 == 0 && i != 0) {
                tags =
                    tags + "\n"
            }
        }
        Glide.with(context)
            .load(videoData.user.avatarUrl)
            .into(itemView.findViewById<ShapeableImageView>(R.id.user_pic))
        itemView.findViewById<AppCompatTextView>(R.id.hashTag_tv).setText(tags)
        itemView.findViewById<AppCompatImageView>(R.id.shared_layout)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    // The strip visibility is refreshed from isDownloading when the button is
                    // tapped, before the share is requested.
                    itemView.findViewById<LinearLayout>(R.id.progressLL).visibility =
                        if (videoData.isDownloading) View.VISIBLE else View.GONE

                    // The row's current position is read at click time: posts put in on top move it.
                    videoEventListener!!.onVideoShare(feedHolder.adapterPosition)
                }
            })
        itemView.findViewById<AppCompatImageView>(R.id.like_layout)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    videoEventListener!!.onVideoLike(
                        feedHolder.adapterPosition,
                        itemView.findViewById(R.id.like_layout)
                    )
                }
            })
        // A double tap only likes and never unlikes: it calls onVideoLike only while isLiked is
        // false. The like button itself calls it in either state.
        itemView.findViewById<ConstraintLayout>(R.id.options_container).setOnClickListener(object: DoubleClickListener(){
            override fun onDoubleClick(v: View) {
                if(!videoData.isLiked) {
                    videoEventListener!!.onVideoLike(
                        feedHolder.adapterPosition,
                        itemView.findViewById(R.id.like_layout)
                    )
                }
            }

        })
        itemView.findViewById<AppCompatImageView>(R.id.comment_layout)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    videoEventListener!!.onVideoComment(feedHolder.adapterPosition)
                }
            })
        itemView.findViewById<ShapeableImageView>(R.id.user_pic)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    videoEventListener!!.onFollowUser(
                        feedHolder.adapterPosition,
                        itemView.findViewById(R.id.image_view_follow_option)
                    )
                }
            })
        itemView.findViewById<AppCompatImageView>(R.id.report_layout)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View?) {
                    videoEventListener!!.onVideoReport(feedHolder.adapterPosition)
                }
            })
        // Pre-cache the next post's video
        try {
            // Only queues the post right after this row, and only if one exists. Any exception is
            // printed and swallowed so the bind still finishes.
            if (postList.size > feedHolder.getAdapterPosition() + 1) {
                startPreCaching(postList[feedHolder.getAdapterPosition() + 1])
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // RecyclerView's default three-argument bind calls the full bind, so each payload update
        // also redraws the row, rewires its listeners and queues pre-caching again before the
        // payload is read.
        super.onBindViewHolder(holder, position, payloads)
        val videoData = postList[position]
        // Only the first payload is read. If RecyclerView merges several notifications into one
        // list, the later entries are ignored.
        if (payloads.firstOrNull() != null) {
            val payload = payloads.first() as Bundle
            val itemView = holder.itemView
            // The key in the Bundle tells the two payload kinds apart: "progress" comes from
            // setProgress and "postLike" from updateLike.
            if (payload.get("progress") is Int) {
                val progress = payload.getInt("progress")
                // The strip stays visible below 99, so 98 shows it and 99 or 100 hides it.
                itemView.findViewById<LinearLayout>(R.id.progressLL).visibility =
                    if (progress < 99) View.VISIBLE else View.GONE
            } else if (payload.get("postLike") is PostLike) {
                val postLike = payload.getSerializable("postLike") as PostLike
                // The like state and count are written to the model after the full bind above has
                // already drawn the row.
                videoData.isLiked = postLike.isLiked
                videoData.likesCount = postLike.likesCount
            }
        }
    }

    /**
     * The follow badge is hidden in both branches. Only its drawable depends on isUserFollowed.
     */
    private fun setVideoInfo(itemView: View, videoData: Post) {
        if (videoData.isUserFollowed) {
            itemView.findViewById<AppCompatImageView>(R.id.image_view_follow_option).visibility =
                View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.image_view_follow_option)
                .setImageDrawable(context.resources.getDrawable(R.drawable.ic_follow_avatar_bottom_check_icon))
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.image_view_follow_option).visibility =
                View.GONE
            itemView.findViewById<AppCompatImageView>(R.id.image_view_follow_option)
                .setImageDrawable(context.resources.getDrawable(R.drawable.ic_follow_avatar_bottom_icon))
        }

        // A count of zero or below leaves the label empty instead of showing "0".
        if (videoData.likesCount > 0) {
            itemView.findViewById<AppCompatTextView>(R.id.like_txt)
                .setText(java.lang.String.valueOf(videoData.likesCount))
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.like_txt).setText("")
        }

        // Tints the like icon with SRC_IN: like_Color when liked, colorWhite otherwise.
        if (videoData.isLiked) {
            itemView.findViewById<AppCompatImageView>(R.id.like_layout)
                .setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.like_Color
                    ), android.graphics.PorterDuff.Mode.SRC_IN
                );
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.like_layout)
                .setColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.colorWhite
                    ), android.graphics.PorterDuff.Mode.SRC_IN
                );
        }
    }


    /**
     * A click hook that receives the holder, the row view, the post and its position. It is stored
     * by setCallback.
     */
    abstract class Callback {
        internal abstract fun onItemClick(
            holder: FeedViewHolder,
            itemView: View,
            data: Post,
            position: Int
        )
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setOnCompleteCallback(onCompleteCallback: OnCompleteCallback) {
        this.onCompleteCallback = onCompleteCallback
    }

    /**
     * Notifies without a payload, so the row goes through a full bind, where isDownloading decides
     * the strip.
     */
    fun setDownloading(position: Int, isDownloading: Boolean) {
        getData(position).isDownloading = isDownloading
        notifyItemChanged(position)
    }

    /**
     * Saves the progress on the model and sends a "progress" payload, so the partial bind only
     * changes the strip visibility.
     */
    fun setProgress(position: Int, progress: Int) {
        getData(position).progress = progress
        val payload = Bundle()
        payload.putInt("progress", progress)
        notifyItemChanged(position, payload)
    }

    /**
     * The model is left unchanged here. The partial bind copies isLiked and likesCount from the
     * payload.
     */
    fun updateLike(position: Int, postLike: PostLike) {
        val payload = Bundle()
        payload.putSerializable("postLike", postLike)
        notifyItemChanged(position, payload)
    }

    private fun getData(position: Int): Post {
        return postList[position]
    }

    /**
     * Posts with a null or blank hlsUrl are skipped. Otherwise the URL goes to PreCachingService
     * as a one-time WorkManager job under "KEY_STORY_URL". Each bind queues a new request, and no
     * duplicate check is made here.
     */
    private fun startPreCaching(data: Post) {
        if(!data.assets.hlsUrl.isNullOrBlank()){
            val inputData = Data.Builder()
                .putString("KEY_STORY_URL", data.assets.hlsUrl)
                .build()
            val request = OneTimeWorkRequest.Builder(PreCachingService::class.java)
                .setInputData(inputData)
                .build()
            WorkManager.getInstance(activity).enqueue(request)
        }


    }


    /**
     * Always returns the following index, for example 4 gives 5. It is not checked against the
     * list size.
     */
    fun findNextPlayerPosition(base: Int): Int {
        return base+1
    }

}
