package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View

object ShapeHelper {
    /**
     * Styles a floating button: [padding] on every side, a background with [radius] corners (an
     * oval when [isCircle]) outlined by a [stroke] px white line, and [pressAlpha] while pressed.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setStyle(
        view: View,
        padding: Int,
        radius: Int,
        stroke: Int = 0,
        isCircle: Boolean = false,
        pressAlpha: Float = 1f
    ) {
        view.setPadding(padding, padding, padding, padding)
        view.background = GradientDrawable().apply {
            shape = if (isCircle) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
            if (!isCircle) cornerRadius = radius.toFloat()
            if (stroke > 0) setStroke(stroke, Color.WHITE)
        }
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> v.alpha = pressAlpha
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
            }
            false
        }
    }
}
