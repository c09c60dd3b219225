/*
 * A LinearLayoutManager whose smooth scrolls end with the target item's top edge lined up with the
 * top of the list, instead of scrolling only as far as needed to show the item.
 */
package com.dorlera

import android.content.Context
import android.graphics.PointF

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class SnappingLinearLayoutManager : LinearLayoutManager
{
    // Kept so that each smooth scroll can build its LinearSmoothScroller with this context.
    val context: Context

constructor(context: Context) :super(context){
this.context=context
}
    override fun smoothScrollToPosition(
        recyclerView: RecyclerView?,
        state: RecyclerView.State?,
        position: Int
    ) {
        val smoothScroller = object :
            LinearSmoothScroller(this.context) {
            // Passes the direction question back to the layout manager, which tells the scroller
            // which way the target lies.
            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                return this@SnappingLinearLayoutManager
                    .computeScrollVectorForPosition(
                        targetPosition
                    )
            }


            // SNAP_TO_START keeps scrolling until the item's top edge sits at the RecyclerView's
            // top edge.
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}
