package unnamed

import android.view.MotionEvent
import android.view.View

/** Offers a view's touch events to an interceptor first; true from it consumes the event. */
class TouchDispatcher(val view: View) {
    private var interceptor: ((MotionEvent?) -> Boolean)? = null

    fun getInterceptor(): ((MotionEvent?) -> Boolean)? = interceptor

    fun setInterceptor(interceptor: ((MotionEvent?) -> Boolean)?) {
        this.interceptor = interceptor
    }

    fun dispatch(event: MotionEvent?): Boolean = interceptor?.invoke(event) ?: false
}
