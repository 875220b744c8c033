package unnamed

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * Where a room float view (vote, cp, reward task) is put: the container it is added to, if it is
 * not in one yet, and the position it was last dragged to in that room (null keeps its place).
 */
class FloatViewParams(val container: ViewGroup? = null, val position: PointF? = null)

/** The vote float's name for its placement. */
typealias FloatAnchor = FloatViewParams

/** The reward task entry's name for its placement. */
typealias BindPayload = FloatViewParams

/**
 * A small float over the room page that the user can drag around inside its parent. A drag ends
 * with the new position given to the move listener (the room stores it); a tap is a click.
 */
open class DraggableFloatView(context: Context) : FrameLayout(context) {

    private var moveListener: ((Float, Float) -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setMoveListener(listener: (Float, Float) -> Unit) {
        moveListener = listener
    }

    /** Adds the view to the container of [params] (once), moves it to the stored position and shows it. */
    open fun show(params: FloatViewParams?) {
        val container = params?.container
        if (container != null && parent !== container) {
            (parent as? ViewGroup)?.removeView(this)
            container.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
        params?.position?.takeIf { it.x != 0f || it.y != 0f }?.let {
            x = it.x
            y = it.y
        }
        visibility = View.VISIBLE
    }

    fun attachTo(anchor: FloatAnchor?) = show(anchor)

    fun onBind(payload: BindPayload?) = show(payload)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) startTouch(ev)
        return ev.actionMasked == MotionEvent.ACTION_MOVE && pastSlop(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startTouch(event)
            MotionEvent.ACTION_MOVE -> {
                if (dragging || pastSlop(event)) {
                    dragging = true
                    moveTo(downX + event.rawX - downRawX, downY + event.rawY - downRawY)
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) moveListener?.invoke(x, y) else performClick()
                dragging = false
            }
            MotionEvent.ACTION_CANCEL -> {
                if (dragging) moveListener?.invoke(x, y)
                dragging = false
            }
        }
        return true
    }

    private fun startTouch(ev: MotionEvent) {
        downRawX = ev.rawX
        downRawY = ev.rawY
        downX = x
        downY = y
        dragging = false
    }

    private fun pastSlop(ev: MotionEvent): Boolean =
        abs(ev.rawX - downRawX) > touchSlop || abs(ev.rawY - downRawY) > touchSlop

    /** Keeps the view inside its parent. */
    private fun moveTo(newX: Float, newY: Float) {
        val p = parent as? View
        val maxX = ((p?.width ?: 0) - width).coerceAtLeast(0).toFloat()
        val maxY = ((p?.height ?: 0) - height).coerceAtLeast(0).toFloat()
        x = newX.coerceIn(0f, maxX)
        y = newY.coerceIn(0f, maxY)
    }
}
