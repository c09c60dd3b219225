/*
 * Sets up the search screen's two lists, a horizontal strip and a two-column grid, and gives both
 * adapters the same videoList and this handler as their click listener. The constructor does all
 * the work, so the binding's RecyclerViews must already exist when this object is built.
 */
package com.melrolix.app.controllers.search

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melrolix.app.BR
import com.melrolix.app.adapter.SearchDataAdapter
import com.melrolix.app.adapter.SearchHeaderAdapter
import com.melrolix.app.databinding.FragmentSearchBinding
import com.melrolix.app.model.response.HomeVideoResponse
import com.melrolix.controllers.search.SearchFragment

class SearchViewHandler(private val mSearchFragment: SearchFragment, private val binding: FragmentSearchBinding) : BaseObservable(), SearchDataAdapter.OnItemClickListener,SearchHeaderAdapter.OnItemClickListener {
    private var homeVideoResponse : HomeVideoResponse?=null

    @Bindable
    var videoList = ArrayList<HomeVideoResponse>()

    init {
        // Declares that adapter changes never alter the RecyclerView's own size, so item updates
        // do not trigger a layout pass of the parent.
        binding.recylerviewH.setHasFixedSize(true)
        var manager = LinearLayoutManager(mSearchFragment.context,LinearLayoutManager.HORIZONTAL, false)
        binding.recylerviewH.layoutManager=manager
        binding.recylerviewH.adapter=SearchHeaderAdapter(videoList,this)

        binding.recylerviewV.setHasFixedSize(true)
        // The grid lays out two cells per row, so five videos take three rows.
        var gridManager = GridLayoutManager(mSearchFragment.context, 2)
        binding.recylerviewV.layoutManager=gridManager

        binding.recylerviewV.adapter=SearchDataAdapter(videoList,this)

        // Tells bound observers that videoList changed, once both adapters already hold it.
        notifyPropertyChanged(BR.videoList)
    }

    override fun onItemClick(positon: Int, item: HomeVideoResponse, view: View) {

    }

}
