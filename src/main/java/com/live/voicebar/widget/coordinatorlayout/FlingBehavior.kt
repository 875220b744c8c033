/*
 * Extends the app bar behavior so that a running fling can be halted. It reaches the superclass's
 * private OverScroller by reflection and aborts it when a new touch goes down. It also ends a
 * non-touch nested scroll once the bar's offset is back at zero.
 */
package com.live.voicebar.widget.coordinatorlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout


class FlingBehavior : AppBarLayout.Behavior {
    private var overScroller: OverScroller? = null

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // Action 0 is ACTION_DOWN, so any running fling is stopped before the base class handles
        // the new gesture.
        if (ev.action == 0) {
            this.ensureScroller()
            when (val it = overScroller) {
                null -> {}
                else -> {
                    it.abortAnimation()
                    Unit
                }
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev)
    }

    /**
     * The scroller is looked up once and cached. If the field is missing or is not an
     * OverScroller, overScroller stays null and the next call tries the lookup again.
     */
    fun ensureScroller() {
        if (overScroller == null) {
            try {
                // The scroller is a private field of the header behavior three levels up.
                val scrollerField =
                    FlingBehavior::class.java.superclass.superclass.superclass.getDeclaredField(
                        "scroller"
                    )
                scrollerField.isAccessible = true
                val scroller = scrollerField.get(this)
                if (scroller is OverScroller) {
                    overScroller = scroller
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // TYPE_NON_TOUCH marks scrolling driven by a fling, so this ends that nested scroll when
        // the offset is 0; the base handling still runs afterward.
        if (type == ViewCompat.TYPE_NON_TOUCH && this.topAndBottomOffset == 0) {
            ViewCompat.stopNestedScroll(target, type)
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }
}
