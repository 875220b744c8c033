/*
 * Widens the touch area of a hosted SeekBar. Every touch on this layout is intercepted and checked
 * against a vertical band around the bar. If it falls inside the band, it is replayed to the bar
 * as a copied event with a clamped x and a fixed y.
 */
package com.live.voicebar.ui.media.video.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.SeekBar

class MockSeekBarLayout : FrameLayout {

    var seekBar: SeekBar? = null

    private val hitRect = Rect()

    /**
     * Receives true while the event is a down or move, and false for up, cancel and any other
     * action, before any band check.
     */
    var touchEventInterrupter: (Boolean) -> Unit = {}

    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Claiming every touch keeps child views, the bar included, from receiving events
        // directly.
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        seekBar ?: return false

        touchEventInterrupter.invoke(
            event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE
        )

        seekBar!!.getHitRect(hitRect)
        // The band reaches 350 px above the bar's top and below its bottom. Events outside it are
        // not passed to the bar.
        if (event.y < hitRect.top - VIDEO_PROGRESS_BAR_TOUCH_EXTEND || event.y > hitRect.bottom + VIDEO_PROGRESS_BAR_TOUCH_EXTEND) {
            // 竖直方向超出扩展区域，该事件直接丢弃
            return false
        }

        val ev = MotionEvent.obtain(
            event.downTime, event.eventTime, event.action,
            (event.x - hitRect.left).run {
                // Clamps x to the bar's width. With left 20 and width 300, a touch at x 10 becomes
                // 0 and one at x 400 becomes 300.
                when {
                    this < 0 -> 0F
                    this > hitRect.width() -> hitRect.width().toFloat()
                    else -> this
                }
            },
            hitRect.top + hitRect.height() / 2F, event.metaState
        )

        val handled = seekBar!!.onTouchEvent(ev)
        // The copy is recycled once the bar has handled it.
        ev.recycle()
        return handled
    }

}

private const val VIDEO_PROGRESS_BAR_TOUCH_EXTEND = 350
