package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Puts a [SwipeLayout] between an activity's decor view and its content, and takes it out again.
 */
object SwipeBackHelper {

    /** The activity's swipe layout, created on first use; null while the window has no content. */
    fun getSwipeLayout(activity: Activity): SwipeLayout? {
        val decor = activity.window?.decorView as? ViewGroup ?: return null
        val child = decor.getChildAt(0) ?: return null
        if (child is SwipeLayout) return child
        decor.removeView(child)
        val layout = SwipeLayout(activity)
        layout.addView(child, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        decor.addView(layout, 0, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return layout
    }

    /**
     * Takes the swipe layout, with the content in it, out of the decor view of an activity that is
     * going away; content added back to its window would be attached again after the state was saved.
     */
    fun detach(activity: Activity) {
        val decor = activity.window?.decorView as? ViewGroup ?: return
        val layout = decor.getChildAt(0) as? SwipeLayout ?: return
        decor.removeView(layout)
    }
}

/**
 * Lets the user drag the content away from the edge set by [setDirection] (a [ViewDragHelper]
 * edge flag); released far enough, the content leaves and the swipe listener runs.
 */
class SwipeLayout(context: Context) : FrameLayout(context) {

    private var direction = ViewDragHelper.EDGE_LEFT
    private var drawer: SwipeDrawer? = null
    private var listener: (() -> Unit)? = null
    private var swiped = false

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === getChildAt(0) && dragHelper.isEdgeTouched(direction, pointerId)

        override fun getViewHorizontalDragRange(child: View): Int = width

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            if (direction == ViewDragHelper.EDGE_RIGHT) left.coerceIn(-width, 0) else left.coerceIn(0, width)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            invalidate()
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val sign = if (direction == ViewDragHelper.EDGE_RIGHT) -1 else 1
            val away = releasedChild.left * sign > width / 3 || xvel * sign > dragHelper.minVelocity * 4
            dragHelper.settleCapturedViewAt(if (away) width * sign else 0, 0)
            invalidate()
        }

        override fun onViewDragStateChanged(state: Int) {
            val child = getChildAt(0) ?: return
            if (state == ViewDragHelper.STATE_IDLE && child.left != 0 && !swiped) {
                swiped = true
                listener?.invoke()
            }
        }
    })

    fun setDirection(direction: Int) {
        this.direction = direction
        dragHelper.setEdgeTrackingEnabled(direction)
    }

    fun setDrawer(drawer: SwipeDrawer) {
        this.drawer = drawer
    }

    fun setSwipeListener(listener: () -> Unit) {
        this.listener = listener
    }

    init {
        dragHelper.setEdgeTrackingEnabled(direction)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val drawn = super.drawChild(canvas, child, drawingTime)
        if (child.left != 0) drawer?.draw(canvas, child)
        return drawn
    }
}
