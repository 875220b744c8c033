/*
 * Turns raw touch events on the scatter chart into selection, scroll and fling calls on a
 * ScatterChartTouchCallback. onTouchEvent classifies the touch area once on ACTION_DOWN from the
 * chart paddings. It then feeds each event to a GestureDetectorCompat and, unless a long-press
 * drag is in progress, to a ScaleGestureDetector. The listeners and onTouchEvent share touchState,
 * a bit mask built from the companion constants, together with touchArea, longPressed and the
 * pinch axis. touchLocked, set from outside, switches chart drags between selection updates and
 * fling scrolling.
 */
package com.live.voicebar.ui.chart.widget.scatter

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import kotlin.math.abs
import androidx.core.view.GestureDetectorCompat

class ScatterChartTouchHelper(
    private val context: Context,
    private val callback: ScatterChartTouchCallback
) {
    /**
     * States combine as bits: CHART_SCROLL_WITH_SELECT (5) holds CHART_SCROLL (4) and CHART_SELECT
     * (1), and CHART_SCALE (6) holds CHART_SCROLL and CHART_FLING (2).
     */
    companion object {
        const val IDLE = 0

        const val CHART_SELECT = 1
        const val CHART_FLING = 2

        const val CHART_SCROLL = 4
        const val CHART_SCROLL_WITH_SELECT = 5

        const val CHART_SCALE = 6
    }

    enum class ScatterChartTouchArea { Chart, Value, Idle }

    private var touchState = 0

    /**
     * Pinch axis, decided on the first frame where both spans change; null outside a pinch, and
     * while set onScroll ignores drags.
     */
    private var scaleAxisVertical: Boolean? = null

    /**
     * When true, chart drags fling-scroll instead of doing nothing, and a tap on the chart clears
     * rather than selects.
     */
    var touchLocked = false

    /**
     * Decided on ACTION_DOWN and kept for the whole gesture until ACTION_UP or ACTION_CANCEL.
     */
    private var touchArea: ScatterChartTouchArea? = null

    /**
     * Routes ACTION_MOVE in onTouchEvent to the selection point instead of the scale detector.
     * Cleared on tap-up, ACTION_UP and ACTION_CANCEL.
     */
    private var longPressed = false

    private val gestureDetector: GestureDetectorCompat = GestureDetectorCompat(
        context,
        object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {
            }

            // A tap clears an existing selection, including from state 5 whose bit 1 is set;
            // otherwise it selects at the tap point only inside the chart area while unlocked, and
            // clears elsewhere.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                longPressed = false
                return if (hasState(CHART_SELECT)) {
                    touchState = IDLE
                    callback.setSelectionPoint(null, null)
                    true
                } else if (hasState(IDLE)) {
                    // 点击选中
                    if (isChartTouchActive()) {
                        touchState = CHART_SELECT
                        callback.setSelectionPoint(e.x, e.y)
                    } else {
                        callback.setSelectionPoint(null, null)
                    }
                    true
                } else {
                    false
                }
            }

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                return when {
                    // Drags during a pinch are left to the scale detector.
                    scaleAxisVertical != null -> false
                    touchArea == ScatterChartTouchArea.Value -> {
                        // value scroll
                        touchState = if (hasState(CHART_SELECT)) CHART_SCROLL_WITH_SELECT else CHART_SCROLL
                        // Value-area drags pass the vertical distance on and keep the selection
                        // bit if one was set.
                        callback.onScrollBy(distanceY)
                        false
                    }

                    touchArea == ScatterChartTouchArea.Chart -> {
                        // Unlocked chart drags are consumed here without any callback.
                        if (!touchLocked) {
                            true
                        } else {
                            // 长按 - 十字光标
                            if (!hasState(CHART_SELECT) || !longPressed) {
                                // While locked, a drag drops the selection and fling-scrolls,
                                // except for a drag that follows a long-press selection.
                                touchState = CHART_FLING
                                callback.setSelectionPoint(null, null)
                                callback.onFlingScroll(distanceY)
                            }
                            true
                        }
                    }

                    else -> false
                }
            }

            // Selects only in the chart area, but sets longPressed anywhere so later moves bypass
            // the scale detector.
            override fun onLongPress(e: MotionEvent) {
                if (touchArea == ScatterChartTouchArea.Chart) {
                    // longPress
                    touchState = CHART_SELECT
                    callback.setSelectionPoint(e.x, e.y)
                }
                longPressed = true
            }

            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // currently no use
                return false
            }
        }
    )

    private val scaleDetector: ScaleGestureDetector = ScaleGestureDetector(
        context,
        object : ScaleGestureDetector.OnScaleGestureListener {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                return when (touchArea) {
                    ScatterChartTouchArea.Chart -> {
                        // The axis is fixed once both spans change: vertical when Y changed more,
                        // e.g. X change 2 and Y change 10 gives vertical; until then the
                        // horizontal branch runs.
                        if (scaleAxisVertical == null
                            && detector.previousSpanX - detector.currentSpanX != 0f
                            && detector.previousSpanY - detector.currentSpanY != 0f
                        ) {
                            scaleAxisVertical = (abs(detector.previousSpanX - detector.currentSpanX)
                                    < abs(detector.previousSpanY - detector.currentSpanY))
                        }
                        if (scaleAxisVertical == true) {
                            touchState = if (!hasState(CHART_SELECT)) CHART_SCROLL else CHART_SCROLL_WITH_SELECT
                            // Span growth becomes a scroll distance, so spreading the fingers
                            // gives a positive value.
                            callback.onScrollBy(detector.currentSpanY - detector.previousSpanY)
                            true
                        } else {
                            touchState = if (!hasState(CHART_SELECT)) CHART_SCROLL else CHART_SCROLL_WITH_SELECT
                            callback.onScrollBy(detector.currentSpanX - detector.previousSpanX)
                            true
                        }
                    }

                    else -> false
                }
            }

            override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                // Pinches outside the chart area are not reported to onScale.
                return touchArea == ScatterChartTouchArea.Chart
            }

            override fun onScaleEnd(detector: ScaleGestureDetector) {
                // Clearing the axis lets the next pinch choose again and re-enables onScroll.
                scaleAxisVertical = null
            }
        }
    )

    /**
     * True when every bit of state is set, e.g. touchState 5 passes for 1 and 4 but not for 6.
     */
    fun hasState(state: Int) = touchState and state == state

    /**
     * Leaves longPressed and scaleAxisVertical untouched.
     */
    fun reset() {
        touchState = IDLE
        touchArea = null
    }

    private fun isChartTouchActive() = touchArea == ScatterChartTouchArea.Chart && !touchLocked

    fun onTouchEvent(event: MotionEvent): Boolean {
        val viewWidth = callback.getWidth()
        val viewHeight = callback.getHeight()

        // Determine touch area
        if (touchArea == null && event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            // The plot spans topPadding down to the height minus bottom padding and label height;
            // the rightmost volumeAxisWidth pixels are the Value area, anything else is Idle.
            val chartHeight =
                viewHeight - ScatterChartView.bottomPadding - ScatterChartView.bottomLabelHeight
            val verticalBounds = y in ScatterChartView.topPadding..chartHeight
            touchArea = when {
                verticalBounds && x > ScatterChartView.leftPadding && x < viewWidth - ScatterChartView.volumeAxisWidth -> {
                    ScatterChartTouchArea.Chart
                }

                verticalBounds && x > viewWidth - ScatterChartView.volumeAxisWidth -> {
                    ScatterChartTouchArea.Value
                }

                else -> {
                    ScatterChartTouchArea.Idle
                }
            }
        }

        // Every event reaches the gesture detector first, so taps, long presses and drags are
        // recognised before the move handling below.
        gestureDetector.onTouchEvent(event)

        // handle move after long press (select mode).
        if (longPressed && event.action == MotionEvent.ACTION_MOVE) {
            // Unlocked, the selection follows the finger and the early return skips the scale
            // detector for that move.
            if (!touchLocked) {
                if (touchArea == ScatterChartTouchArea.Chart) {
                    touchState = CHART_SELECT
                    callback.setSelectionPoint(event.x, event.y)
                    return true // return directly to prevent scroll
                }
            } else {
                // Locked, only an existing chart selection follows the finger; the move still
                // bypasses the scale detector.
                if (hasState(CHART_SELECT) && touchArea == ScatterChartTouchArea.Chart) {
                    // 更新十字光标位置
                    callback.setSelectionPoint(event.x, event.y)
                }
            }
        } else {
            scaleDetector.onTouchEvent(event)
        }

        // Only a single-pointer release or a cancel ends the gesture. A scroll that kept a
        // selection drops back to plain CHART_SELECT so the cursor stays.
        if (event.pointerCount <= 1 || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            // States other than 5 and those with all CHART_SCALE bits, such as CHART_SCROLL or
            // CHART_FLING, keep their value after release.
            when (event.actionMasked) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    touchArea = null
                    longPressed = false
                    when {
                        hasState(CHART_SCROLL_WITH_SELECT) -> {
                            reset()
                            touchState = CHART_SELECT
                        }

                        hasState(CHART_SCALE) -> {
                            reset()
                            touchState = IDLE
                        }
                    }
                }
            }
        }

        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this helper.
        return true
    }

    /**
     * setSelectionPoint receives null for both coordinates whenever this helper drops the
     * selection.
     */
    interface ScatterChartTouchCallback {
        fun onScrollBy(distance: Float)

        fun onFlingScroll(distance: Float)


        fun setSelectionPoint(x: Float?, y: Float?)

        fun getWidth(): Int

        fun getHeight(): Int
    }
}
