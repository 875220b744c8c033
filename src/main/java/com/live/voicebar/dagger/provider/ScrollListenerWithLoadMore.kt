/*
 * Records visible positions into a ScrollerPosition2Provider in the same way as the plain
 * listener, and calls loadMoreAction when scrolling stops near the end of the list. onScrolled
 * stores the first completely visible position, the last visible position and the past-4 flag.
 * onScrollStateChanged acts only on the idle state and compares the last visible position with the
 * item count.
 */
package com.live.voicebar.dagger.provider

import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScrollListenerWithLoadMore(
    private val provider: ScrollerPosition2Provider,
    val loadMoreAction: () -> Unit
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        //滑动停止判定是否底部
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val mLastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val allcount = layoutManager.getItemCount()
                Log.e("FeedPostModel", "滑动判定------------> allcount:$allcount   最后可见条：$mLastVisiblePosition")
                // With 20 items and last visible position 17, the gap 20 - 17 = 3 triggers
                // loading, unless item 19 is already fully visible. An item count of 0 never
                // triggers.
                if (allcount > 0 //初始化也是0，不触发加载更多
                    //如果滑动到到底部的前3个item,触发加载更多
                    && allcount - mLastVisiblePosition <= 3
                    //如果总数等于最后可见的item pos，那么不加载更多
                    && layoutManager.findLastCompletelyVisibleItemPosition() != allcount - 1
                ) {
                    loadMoreAction?.invoke()
                }
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        (recyclerView.layoutManager as? LinearLayoutManager)?.apply {
            val firstPosition = findFirstCompletelyVisibleItemPosition()
            if (firstPosition != RecyclerView.NO_POSITION) {
                provider.firstVisiblePosition = firstPosition
            }

            val lastPosition = findLastVisibleItemPosition()
            if (lastPosition != RecyclerView.NO_POSITION) {
                provider.lastVisiblePosition = lastPosition
            }
        }


        // As in the plain listener, this is true once the stored last visible position reaches 5
        // or more.
        val scrollPastThreshold = provider.lastVisiblePosition > 4

        if (scrollPastThreshold != provider.scrollPastThreshold) {
            provider.scrollPastThreshold = provider.lastVisiblePosition > 4
        }
    }
}
