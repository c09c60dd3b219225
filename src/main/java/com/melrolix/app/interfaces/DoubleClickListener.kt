/*
 * Turns plain clicks into double-click callbacks. For example, clicks at 1000 ms and 1200 ms are
 * 200 ms apart, under 300, so onDoubleClick fires.
 */
package com.melrolix.app.interfaces

import android.view.View

 abstract class DoubleClickListener : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val clickTime = System.currentTimeMillis()
        if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
            onDoubleClick(v)
            // The reset means a third quick click starts a new pair instead of firing again.
            lastClickTime = 0
        } else {
            lastClickTime = clickTime
        }
    }

    abstract fun onDoubleClick(v: View)

    companion object {
        private const val DOUBLE_CLICK_TIME_DELTA: Long = 300//milliseconds
    }


}
