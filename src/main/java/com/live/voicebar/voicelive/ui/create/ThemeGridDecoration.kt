/*
 * Spaces the items of a three-column grid. Every row after the first gets 10dp of top spacing, and
 * 16dp of side spacing is split across the columns so all cells keep equal width.
 */
package com.live.voicebar.voicelive.ui.create

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ThemeGridDecoration : RecyclerView.ItemDecoration() {
    private val spanCount = 3
    private val topSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
    private val sideSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        val column = index % spanCount
        // With a sideSpacing of 48px, the left/right offsets are 0/32, 16/16 and 32/0 for the
        // three columns, so every item loses 32px of width.
        outRect.left = sideSpacing * column / spanCount

        outRect.right = sideSpacing - sideSpacing * (column + 1) / spanCount
        if (index >= spanCount) {
            outRect.top = topSpacing
        }
    }
}
