package com.live.voicebar.ui.tabs.emotion.subtab

import androidx.recyclerview.widget.RecyclerView

import unnamed.PreloadWindow

class ScrollIdleListener(private val fragment: EmotionIndexFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // 当滑动停止也就是处于空闲状态时的预加载逻辑
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Preloading runs only once scrolling settles, so prefetch work is not repeated for
            // every intermediate scroll position.
            val position = fragment.scrollerPositionProvider.currentPosition()
            PreloadWindow.preFetchPosts(position, fragment.postList)
        }
    }
}
