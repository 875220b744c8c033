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
        // Only the idle state triggers prefetch, so drag and fling frames do no work and the
        // position is read once scrolling stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val pos = fragment.scrollerPositionProvider().currentPosition()
            PreloadWindow.preFetchPosts(pos, fragment.posts)
        }
    }
}
