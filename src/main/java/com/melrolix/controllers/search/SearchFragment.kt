package com.melrolix.controllers.search

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.melrolix.app.R
import com.melrolix.app.controllers.base.BaseFragment
import com.melrolix.app.controllers.search.SearchViewHandler
import com.melrolix.app.databinding.FragmentSearchBinding

/**
 * Screen layout comes from initViews(); bindDataWithView keeps the binding and its handler.
 */
class SearchFragment : BaseFragment( ) {
    private  var binding: FragmentSearchBinding?=null
    private  var handler: SearchViewHandler?=null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Sets up the search lists through a SearchViewHandler made with this binding.
     */
    override fun bindDataWithView(viewDataBinding: ViewDataBinding?, savedInstanceState: Bundle?): ViewDataBinding? {
        binding = viewDataBinding as FragmentSearchBinding
        handler = SearchViewHandler(this, binding!!)
        binding!!.searchHandler = handler
        return viewDataBinding
    }

    override fun initViews(): Int {
        return R.layout.fragment_search
    }
}
