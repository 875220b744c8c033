/*
 * A RecyclerView that asks each attached child to lay out again when its width or height first
 * becomes non-zero.
 */
package com.live.voicebar.voicelive.ui.chatview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class VLRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private fun relayoutChildren() {
        for (i in 0 until childCount) {
            getChildAt(i).requestLayout()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // && binds tighter than ||, so either dimension growing from 0 triggers it; for example
        // oldw 0 and w 1080 does.
        if (oldw == 0 && w > 0 || oldh == 0 && h > 0) {
            relayoutChildren()
        }
    }

}
