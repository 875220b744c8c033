/*
 * Reports tap positions in screen coordinates to touchCallback. It watches touches as they pass
 * through dispatch and never consumes them.
 */
package com.live.voicebar.ui.tabs.nft

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class TouchEventFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var downRawX = 0f
    var downRawY = 0f

    var touchCallback: ((x: Float, y: Float) -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
            }

            MotionEvent.ACTION_UP -> {
                val upX = ev.rawX
                val upY = ev.rawY
                // treat as a tap when the finger moved at most 10px on each axis
                if (upX - 10 <= downRawX && downRawX <= upX + 10 && (upY - 10) <= downRawY && downRawY <= upY + 10) {
                    touchCallback?.invoke(upX, upY)
                }
            }
        }
        // Every event is still forwarded, so children handle taps and drags as usual.
        return super.dispatchTouchEvent(ev)
    }
}
