/*
 * Shows tags as chips, styling each one as selected or unselected from the model's isSelected
 * flag, and reports taps to hashtagsListener by position. The adapter never changes isSelected
 * itself. For a chip's style to change, the caller must update the model and then call
 * submitValues or notify the adapter.
 */
package com.melrolix.app.controllers.uploadvideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.melrolix.app.R
import com.melrolix.app.model.response.SelectTagsModel
import com.melrolix.app.widgets.TypefaceTextView

class HashtagAdapter : RecyclerView.Adapter<HashtagAdapter.HashtagViewHolder>() {

    /**
     * Must be assigned before any chip is tapped, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hashtagsListener: HashtagsListener
    var hastags = arrayListOf<SelectTagsModel>()

    class HashtagViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HashtagViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_hashtags, parent, false)
        return HashtagViewHolder(v)
    }

    override fun getItemCount(): Int {
        return hastags.size
    }

    /**
     * Both branches set the colour and the background, so a recycled view never keeps the styling
     * of the row it showed before.
     */
    override fun onBindViewHolder(holder: HashtagViewHolder, position: Int) {
        holder.itemView.apply {
            if (hastags[position].isSelected) {
                findViewById<TypefaceTextView>(R.id.tvHashtags).setTextColor(
                    context.resources.getColor(
                        R.color.colorWhite,
                        null
                    )
                )
                findViewById<ConstraintLayout>(R.id.clHashtags).background =
                    context.resources.getDrawable(R.drawable.bg_hashtag_sel, null)
            } else {
                findViewById<TypefaceTextView>(R.id.tvHashtags).setTextColor(
                    context.resources.getColor(
                        R.color.black,
                        null
                    )
                )
                findViewById<ConstraintLayout>(R.id.clHashtags).background =
                    context.resources.getDrawable(R.drawable.bg_hashtag, null)
            }
            findViewById<TypefaceTextView>(R.id.tvHashtags).text = hastags[position].tags

            // The lambda captures the position at bind time. submitValues rebinds every row, so
            // the positions match the current list.
            findViewById<ConstraintLayout>(R.id.clHashtags).setOnClickListener {
                hashtagsListener.onHashtagClick(position)
            }
        }


    }

    /**
     * Stores the caller's list reference rather than a copy. Later changes to that list appear on
     * the next bind.
     */
    fun submitValues(hastags: ArrayList<SelectTagsModel>) {
        this.hastags = hastags
        notifyDataSetChanged()
    }

}
