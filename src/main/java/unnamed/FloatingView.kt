/*
 * Lets the view be dragged by its translation while a plain tap still clicks. It intercepts every
 * touch, so its children never get one. On down it records the finger's raw position and the
 * current translation. Once the finger passes the touch slop it starts dragging and moves the
 * translation by the finger's travel since down.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A small window that floats over a screen and can be dragged with a finger. A touch that moves
 * less than the touch slop is a click; a drag calls [onDragStart] and [onDragEnd].
 */
open class FloatingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /**
     * The translation at down; the drag adds the finger's travel to it, so the view doesn't jump
     * under the finger.
     */
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    open fun onDragStart() {}

    open fun onDragEnd() {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates, because the view moves while dragging and its own
                // coordinates would move with it.
                downX = event.rawX
                downY = event.rawY
                startX = translationX
                startY = translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Squared distances skip a square root: with a slop of 8, a move of (5, 5) gives
                // 50, under 64, so it is still a tap.
                if (!dragging && dx * dx + dy * dy > touchSlop * touchSlop) {
                    dragging = true
                    onDragStart()
                }
                if (dragging) {
                    translationX = startX + dx
                    translationY = startY + dy
                }
            }
            // A cancel ends a drag but never clicks; only an up that never became a drag clicks.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    onDragEnd()
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    performClick()
                }
            }
        }
        // Taking the down event keeps the rest of the gesture coming to this view.
        return true
    }

}
