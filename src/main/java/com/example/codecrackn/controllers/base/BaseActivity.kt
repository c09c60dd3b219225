/*
 * Gives activities a data-binding setup: subclasses supply a layout id through initViews, and
 * setContentView inflates that layout and passes the resulting binding to bindDataWithView.
 */
package com.example.codecrackn.controllers.base

import android.app.Activity
import android.os.Bundle
import android.os.PersistableBundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

    }

    /**
     * The layout is set on the activity passed in, which need not be this one.
     */
    protected fun setContentView(activity: Activity) {
        val viewDataBinding = DataBindingUtil.setContentView<ViewDataBinding>(activity, initViews())
        bindDataWithView(viewDataBinding)
    }


    protected abstract fun bindDataWithView(viewDataBinding: ViewDataBinding)
    protected abstract fun initViews(): Int

}
