/*
 * Lets outside code consume touch events before the normal ConstraintLayout dispatch: each event
 * goes first to the held TouchDispatcher, and the interceptor accessors only forward to it.
 */
package com.common.view.touchcb

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import unnamed.BaseConstraintLayout
import unnamed.TouchDispatcher

class TouchCallbackConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseConstraintLayout(context, attrs, defStyleAttr) {

    val touchDispatcher: TouchDispatcher = TouchDispatcher(this)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A true result ends handling here, so neither the children nor this layout's own touch
        // handling sees that event.
        if (touchDispatcher.dispatch(ev)) return true
        return super.dispatchTouchEvent(ev)
    }

    fun getDispatchInterceptor(): ((MotionEvent?) -> Boolean)? = touchDispatcher.getInterceptor()

    fun setDispatchInterceptor(interceptor: ((MotionEvent?) -> Boolean)?) {
        touchDispatcher.setInterceptor(interceptor)
    }
}
