/*
 * A fragment for the notification screen. It gives the base class fragment_notification as its
 * layout and keeps the binding the base class passes in.
 */
package com.melrolix.app.controllers.notification

import android.os.Bundle

import androidx.databinding.ViewDataBinding

import com.melrolix.app.R
import com.melrolix.app.controllers.base.BaseFragment
import com.melrolix.app.databinding.FragmentNotificationBinding

class NotificationFragment: BaseFragment() {

    private var notification: FragmentNotificationBinding?=null

    override fun bindDataWithView(viewDataBinding: ViewDataBinding?, savedInstanceState: Bundle?): ViewDataBinding? {
        // The cast throws if the binding is null or of another type.
        notification = viewDataBinding as FragmentNotificationBinding

        return viewDataBinding
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun initViews(): Int {
        return R.layout.fragment_notification
    }
}
