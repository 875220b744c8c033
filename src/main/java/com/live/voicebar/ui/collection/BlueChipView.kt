/*
 * Draws a ring: a full circle in the track colour, then an arc in the second colour that starts at
 * the top and sweeps clockwise over the stored share of 360 degrees. setBlueChip clamps and stores
 * the percent and calls invalidate, so the next onDraw picks it up.
 */
package com.live.voicebar.ui.collection

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R

/** A ring filled to the share of the collection's holders that are blue-chip holders. */
class BlueChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var percent = 0f

    /**
     * The 3dp stroke converted to pixels with the system display metrics; at density 2.0 this
     * gives 6px.
     */
    private val stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics)

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        color = ResourcesCompat.getColor(resources, R.color.CL, context.theme)
    }

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = ResourcesCompat.getColor(resources, R.color.CM, context.theme)
    }

    private val bounds = RectF()

    /** The blue-chip share in percent, 0 to 100. */
    fun setBlueChip(percent: Float) {
        // Out-of-range input is clamped, so 150 draws a full ring and -5 draws none.
        this.percent = percent.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = minOf(width, height).toFloat()
        // Before layout, width and height are 0, so nothing is drawn.
        if (size <= 0f) return
        // The stroke is centred on the oval's edge, so the oval is inset by half a stroke to keep
        // the ring inside the square: size 100 and stroke 6 give 3..97.
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2)
        canvas.drawArc(bounds, 0f, 360f, false, trackPaint)
        // -90 degrees is the top of the circle; 25 percent gives 25 / 100 * 360 = 90 degrees, a
        // quarter ring.
        canvas.drawArc(bounds, -90f, percent / 100f * 360f, false, arcPaint)
    }
}
