/*
 * Two scroll listeners, one for each feed fragment, start post preloading only when scrolling
 * stops: each reads the last visible position from its fragment and passes it, with that
 * fragment's post list, to PreloadWindow.
 */
package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.recyclerview.widget.RecyclerView
import unnamed.PreloadWindow

/**
 * 列表滑动停止时，将当前位置和帖子列表交给 [PreloadWindow]。
 */
class ScrollIdleListener(
    private val fragment: EmotionFollowFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Dragging and settling states are skipped, so prefetch runs once each time the list comes
        // to rest.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val pos = fragment.scrollerPositionProvider.getLastVisiblePosition()
            PreloadWindow.preFetchPosts(pos, fragment.getPosts())
        }
    }
}

/**
 * Does the same idle-time preloading as ScrollIdleListener, but reads from EmotionIndexFragment's
 * scroller monitor and post list.
 */
class IndexScrollIdleListener(private val fragment: EmotionIndexFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 当滑动停止也就是处于空闲状态时的预加载逻辑
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val position = fragment.scrollerMonitor.getLastVisiblePosition()
            PreloadWindow.preFetchPosts(position, fragment.getPostList())
        }
    }
}
