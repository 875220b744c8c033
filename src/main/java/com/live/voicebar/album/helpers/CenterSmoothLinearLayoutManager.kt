/*
 * A LinearLayoutManager whose smooth scroll brings the target item to the middle of the list, not
 * just into view.
 */
package com.live.voicebar.album.helpers

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 添加居中的滑动
 */
class CenterSmoothLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
            // Returns the gap between the parent's center and the item's center, ignoring
            // snapPreference. Example: a box from 0 to 1000 and a view from 1200 to 1400 give 500
            // − 1300 = −800.
            return boxStart + (boxEnd - boxStart) / 2 -
                    (viewStart + (viewEnd - viewStart) / 2)
        }
    }

    override fun smoothScrollToPosition(
        recyclerView: RecyclerView,
        state: RecyclerView.State?,
        position: Int
    ) {
        val centerSmoothScroller: RecyclerView.SmoothScroller =
            CenterSmoothScroller(recyclerView.context)
        centerSmoothScroller.setTargetPosition(position)
        startSmoothScroll(centerSmoothScroller)
    }
}
