package com.melrolix.app.controllers.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * The fragment counterpart of BaseActivity: the layout from initViews() is inflated with data
 * binding, and its binding goes to bindDataWithView before the view is returned.
 */
abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val viewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, initViews(), container, false)
        return bindDataWithView(viewDataBinding, savedInstanceState)?.root
    }

    protected abstract fun bindDataWithView(viewDataBinding: ViewDataBinding?, savedInstanceState: Bundle?): ViewDataBinding?
    protected abstract fun initViews(): Int
}
