/*
 * Measures how much of the first and last visible items' player views is on screen, and tells a
 * registered listener when the next player in the scroll direction is visible enough. The base
 * calculator calls onStateTouchScroll and onScrollStateIdle, and both go to calculateActiveItem.
 * onScrollDirectionChanged stores the direction, and that stored value decides whether the top
 * item or the bottom item is checked. No callback fires until setVisiblityChagedListener has been
 * called.
 */
package com.dorlera

import android.graphics.Rect
import android.view.View

import com.melrolix.app.application.App

import im.ene.toro.ToroPlayer
import im.ene.toro.helper.ItemsPositionGetter
import im.ene.toro.helper.ScrollDirectionDetector
import im.ene.toro.helper.VisibiliyChangedListener
import im.ene.toro.helper.calculator.BaseItemsVisibilityCalculator

class VisibilityCalculator : BaseItemsVisibilityCalculator() {

    /**
     * The threshold is in pixels because it is compared with pixel heights from
     * getVisibilityOfView. For example, density 3 gives 300, so a player must show at least 300
     * px.
     */
    private val INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS =
        100 * App.instance!!.density

    private var mScrollDirection: ScrollDirectionDetector.ScrollDirection =
        ScrollDirectionDetector.ScrollDirection.UP

    private var visibiliyChangedListener: VisibiliyChangedListener? =
        null
    val TAG = "Visibility"
    override fun onStateTouchScroll(
        itemsPositionGetter: ItemsPositionGetter,
        firstVisiblePosition: Int,
        visibleItem: Int
    ) {
        calculateActiveItem(itemsPositionGetter, firstVisiblePosition, visibleItem)
    }

    override fun onStateFling(itemsPositionGetter: ItemsPositionGetter) {

    }

    override fun onScrollDirectionChanged(scrollDirection: ScrollDirectionDetector.ScrollDirection) {
        mScrollDirection = scrollDirection
    }

    override fun onScrollStateIdle(
        itemsPositionGetter: ItemsPositionGetter,
        firstVisiblePosition: Int,
        lastVisiblePosition: Int
    ) {
        // From the idle state the third argument is the last visible position, so the checks of
        // `visibleItem` against 3 in calculateActiveItem compare that position.
        calculateActiveItem(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition)
    }

    private fun calculateActiveItem(
        itemsPositionGetter: ItemsPositionGetter,
        firstVisiblePosition: Int,
        visibleItem: Int
    ) {
        val lastVisibleItem = itemsPositionGetter.getLastVisiblePosition()
        val firstVisibleItemVisibility =
            getPlayerViewVisibility(firstVisiblePosition, itemsPositionGetter)
        val lastVisibleItemVisibilty =
            getPlayerViewVisibility(lastVisibleItem, itemsPositionGetter)
        // When the first and last visible positions are the same, only one item is on screen and
        // nothing is reported.
        if (firstVisiblePosition != lastVisibleItem) {
            // Notify the listener when the next top/bottom player is visible enough for the scroll direction.
            if (firstVisibleItemVisibility.toFloat() >= INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS && visibleItem * -1 < 3 && mScrollDirection == ScrollDirectionDetector.ScrollDirection.UP) {
                visibiliyChangedListener?.onNextTopItemVisible(
                    firstVisiblePosition,
                    firstVisibleItemVisibility.toFloat()
                )

            }
            // Mirrors the upward case for the bottom item. For example, with visibleItem 2,
            // direction DOWN, a threshold of 300 and 350 px of the last player showing,
            // onNextBottomItemVisible gets that position and 350.
            if (lastVisibleItemVisibilty.toFloat() >= INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS && visibleItem < 3 && mScrollDirection == ScrollDirectionDetector.ScrollDirection.DOWN) {
                if (visibiliyChangedListener != null) visibiliyChangedListener!!.onNextBottomItemVisible(
                    lastVisibleItem,
                    lastVisibleItemVisibilty.toFloat()
                )
            }
        }
    }

    private fun getPlayerViewVisibility(
        position: Int,
        itemsPositionGetter: ItemsPositionGetter
    ): Int {
        val holder = itemsPositionGetter.getChildViewHolder(position)
        // Holders that are not ToroPlayer count as 0 px visible.
        return if (holder is ToroPlayer) getVisibilityOfView((holder as ToroPlayer).getPlayerView()) else 0
    }

    private fun isPlaying(
        position: Int,
        itemsPositionGetter: ItemsPositionGetter
    ): Boolean {
        val holder = itemsPositionGetter.getChildViewHolder(position)
        return if (holder is ToroPlayer) holder.isPlaying else false
    }

    /**
     * Returns the visible height in pixels. For a 400 px view, a local visible rect with top 150
     * gives 250 (clipped at the top), and top 0 with bottom 100 gives 100 (clipped at the bottom).
     * Any other rect gives the full 400.
     */
    fun getVisibilityOfView(view: View?): Int {
        if (view == null) return 0
        val localVisibleRect = Rect()
        view.getLocalVisibleRect(localVisibleRect)
        val visibleHeight = view.height
        return if (localVisibleRect.top > 0) {
            visibleHeight - localVisibleRect.top
        } else if (localVisibleRect.bottom in 1 until visibleHeight) {
            localVisibleRect.bottom
        } else {
            visibleHeight
        }
    }

    fun setVisiblityChagedListener(listner: VisibiliyChangedListener) {
        this.visibiliyChangedListener = listner
    }
}
