/*
 * Lets a caller see each touch event reaching this RelativeLayout before normal dispatch, through
 * an optional lambda kept in a TouchDispatchHelper.
 */
package com.live.voicebar.voicelive.extra_ref.uisupport.weight.touchcb

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import unnamed.BaseRelativeLayout
import unnamed.TouchDispatchHelper

class TouchCallbackRelativeLayout(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : BaseRelativeLayout(context, attrs, defStyleAttr) {
    private val dispatchHelper = TouchDispatchHelper(this)
    /**
     * Has no backing field: reads and writes go straight to the helper, so the helper holds the
     * only copy of the interceptor.
     */
    var dispatchInterceptor: ((MotionEvent) -> Boolean)?
        get() = dispatchHelper.interceptor
        set(value) {
            dispatchHelper.interceptor = value
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // If the helper returns true, the || short-circuits and super.dispatchTouchEvent never
        // runs, so normal dispatch gets no part of that event.
        return dispatchHelper.dispatch(ev) || super.dispatchTouchEvent(ev)
    }
}
