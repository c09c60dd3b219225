/*
 * A ViewPager whose swiping can be turned off: while it is disabled, both touch handlers return
 * false, so drags neither move the pager nor get intercepted from its children.
 */
package com.melrolix.app.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class Custom_ViewPager(context: Context?, attrs: AttributeSet?) : ViewPager(context!!, attrs) {
    /**
     * Starts true, so paging works until setPagingEnabled(false) is called.
     */
    private var isEnable = true
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isEnable) {
            super.onTouchEvent(event)
        } else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (isEnable) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        isEnable = enabled
    }
}
