/*
 * Gives every RecyclerView item the same top inset, half of 36dp minus the queue user size. For
 * example, at 3x density 36dp is 108px, so a 72px size yields (108 − 72) / 2 = 18px.
 */
package com.live.voicebar.voicelive.ui.room.queuetool

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norlavio.mojito.R
import unnamed.DensityUtils
import unnamed.ResUtils

/**
 * 顶部间距装饰器
 *
 * 为队列列表添加顶部间距，
 * 计算并应用适当的上边距
 */
class TopSpacingDecoration : RecyclerView.ItemDecoration() {

    /**
     * 顶部偏移量
     * 为36dp与用户尺寸之差的一半
     */
    private val topOffset = (DensityUtils.dpToPx(36f) - ResUtils.getDimenPixel(R.dimen.voicelive_queue_list_user_size)) / 2

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Only the top is set, and the same value is used for every position.
        outRect.top = topOffset
    }

}
