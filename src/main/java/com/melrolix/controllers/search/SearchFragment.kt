package com.melrolix.controllers.search

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.melrolix.app.R
import com.melrolix.app.controllers.base.BaseFragment
import com.melrolix.app.controllers.search.SearchViewHandler
import com.melrolix.app.databinding.FragmentSearchBinding

/**
 * Screen layout comes from initViews(); the binding and handler fields are declared but never
 * assigned here.
 */
class SearchFragment : BaseFragment( ) {
    private  var binding: FragmentSearchBinding?=null
    private  var handler: SearchViewHandler?=null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * Returns the binding it was given without changes, so no data is attached to the search view.
     */
    override fun bindDataWithView(viewDataBinding: ViewDataBinding, savedInstanceState: Bundle?): ViewDataBinding {
        return viewDataBinding
    }

    override fun initViews(): Int {
        return R.layout.fragment_search
    }
}
