/*
 * Fills rows from item_search_header_layout with the fb_id of each HomeVideoResponse in dataList,
 * and forwards a tap on a row to the OnItemClickListener with that row's position, item and view.
 * Items are looked up by index in the given list on each bind.
 */
package com.melrolix.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melrolix.app.R
import com.melrolix.app.model.response.HomeVideoResponse

import java.util.ArrayList

class SearchHeaderAdapter(
    private val dataList: ArrayList<HomeVideoResponse>,
    private val listener: OnItemClickListener
) :
    RecyclerView.Adapter<SearchHeaderAdapter.CustomViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): SearchHeaderAdapter.CustomViewHolder {
        // Inflating with a null root drops the layout parameters the row's XML sets relative to a
        // parent.
        return CustomViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_search_header_layout,
                    null
                )
        )
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: SearchHeaderAdapter.CustomViewHolder, i: Int) {
        val item = dataList[i]
        // A failure during binding is caught and ignored, leaving the row's earlier content in
        // place.
        try {
            holder.bind(i, item, listener)
            holder.name.text = item.fb_id
        } catch (e: Exception) {

        }
    }


    inner class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById<TextView>(R.id.name)


        fun bind(
            postion: Int,
            item: HomeVideoResponse,
            listener: OnItemClickListener
        ) {
            // The listener receives the position passed to the latest bind, not one looked up at
            // tap time.
            itemView.setOnClickListener { listener.onItemClick(postion, item, it) }
        }

    }

    interface OnItemClickListener {
        fun onItemClick(positon: Int, item: HomeVideoResponse, view: View)
    }
}
