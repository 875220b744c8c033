package unnamed

import android.view.MotionEvent
import android.view.View

/**
 * Gives an interceptor the first look at each touch event of [view]: when it answers true the
 * event counts as consumed and the view's children don't get it.
 */
class TouchDispatchHelper(val view: View) {
    var interceptor: ((MotionEvent) -> Boolean)? = null

    fun dispatch(ev: MotionEvent): Boolean = interceptor?.invoke(ev) == true
}
