/*
 * Holds the visible-position state that ScrollListenerWithLoadMore writes, and hands out one
 * listener bound to this state and to the given load-more callback.
 */
package com.live.voicebar.dagger.provider

import androidx.recyclerview.widget.RecyclerView

class ScrollerPosition2Provider(loadMoreAction: () -> Unit) {

    /**
     * 当前第一个可见item的位置
     */
    internal var firstVisiblePosition = 0

    /**
     * 当前最后一个可见item的位置
     */
    internal var lastVisiblePosition = 0

    /**
     * 判断最后可见item的位置是否超过了4
     */
    internal var scrollPastThreshold = false

    /**
     * The listener is created on first request and then reused, so every caller gets the same
     * instance.
     */
    private val onRefreshListener: RecyclerView.OnScrollListener by lazy {
        ScrollListenerWithLoadMore(this, loadMoreAction)
    }

    fun getLastVisiblePosition(): Int {
        return lastVisiblePosition
    }

    fun getScrollListener(): RecyclerView.OnScrollListener {
        return onRefreshListener
    }

    companion object
}
