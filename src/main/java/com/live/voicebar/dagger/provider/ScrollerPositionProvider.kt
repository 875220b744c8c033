/*
 * Holds the first and last visible positions and the past-4 flag that ScrollListener writes, and
 * hands out one lazily created listener bound to this instance.
 */
package com.live.voicebar.dagger.provider

import androidx.recyclerview.widget.RecyclerView

class ScrollerPositionProvider {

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

    private val onRefreshListener: RecyclerView.OnScrollListener by lazy {
        ScrollListener(this)
    }

    fun getScrollListener(): RecyclerView.OnScrollListener {
        return onRefreshListener
    }

    companion object
}
