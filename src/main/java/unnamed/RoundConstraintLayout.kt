/*
 * Clips the children it draws to a rounded rectangle. The path is rebuilt whenever the radius or
 * the view's size changes, and it is applied to the canvas just before the children draw.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlavio.mojito.R

/** A ConstraintLayout whose children are clipped to its bounds rounded by [cornerRadius] (rcRadius). */
open class RoundConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var clipPath: Path? = null

    var cornerRadius: Float = 0f
        set(value) {
            field = value
            updateClipPath()
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundConstraintLayout, defStyleAttr, 0)
        // Setting cornerRadius runs updateClipPath, but the width is still 0 here, so no path
        // exists until onSizeChanged.
        cornerRadius = a.getDimension(R.styleable.RoundConstraintLayout_rcRadius, 0f)
        a.recycle()
    }

    private fun updateClipPath() {
        // With no size yet or a radius of 0 or less, there is no path and children draw unclipped.
        clipPath = if (width == 0 || height == 0 || cornerRadius <= 0f) {
            null
        } else {
            Path().apply {
                addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The path holds the old bounds, so it must be rebuilt for the new size.
        updateClipPath()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Only the children are clipped; View.draw paints the background before dispatchDraw, so
        // the background keeps square corners.
        clipPath?.let { canvas.clipPath(it) }
        super.dispatchDraw(canvas)
    }
}
