/*
 * Adds a 10dp top offset above the item at layout position 0 only, leaving every other item
 * unchanged.
 */
package com.live.voicebar.ui.airdropwall.home

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TopSpacingItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams
        if (lp is RecyclerView.LayoutParams && lp.viewLayoutPosition == 0) {
            // Converted with the system display metrics, e.g. 10dp at density 3.0 gives 30px.
            outRect.top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
        }
    }
}
