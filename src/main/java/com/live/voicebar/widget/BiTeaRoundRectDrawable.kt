/*
 * Paints a filled or stroked rounded rectangle over the drawable's bounds, reusing one path and
 * one paint. The paint color comes from an optional color state list resolved against the current
 * drawable state, falling back to the theme's CM_1 color. onStateChange resolves it again on every
 * state change. setTintList does not change that color; instead it installs a SRC_IN color filter
 * taken from the tint at the current state, so the filter color replaces the painted color.
 */
package com.live.voicebar.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.util.TypedValue.applyDimension
import androidx.core.content.res.ResourcesCompat
import com.norlavio.mojito.R

class BiTeaRoundRectDrawable(private val context: Context) : Drawable() {
    /**
     * Lazy because the paint initializer below reads it during construction; it is resolved with
     * the context's theme.
     */
    private val defaultColor by lazy { ResourcesCompat.getColor(this.context.resources, R.color.CM_1, context.theme) }
    private var colorStateList: ColorStateList? = null
    private fun setPaintColor(color: Int) {
        paint.color = color
        invalidateSelf()
    }

    /**
     * The default is 37dp, converted with the system display metrics rather than the context's.
     */
    private var cornerRadius = applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 37f, Resources.getSystem().displayMetrics
    ).toInt()


    fun setColorStateList(colorStateList: ColorStateList?) {
        this.colorStateList = colorStateList
        // Resolves the new list against the current state at once, so it shows without waiting for
        // a state change.
        setPaintColor(colorStateList?.getColorForState(this.state, defaultColor) ?: defaultColor)
    }

    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
        invalidateSelf()
    }

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeWidth = applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics
        )
        color = defaultColor
    }

    private val path = Path()

    override fun draw(canvas: Canvas) {
        // Only a pure STROKE style insets the rectangle, by the full stroke width; FILL and
        // FILL_AND_STROKE use the bounds as they are. For example, bounds 0..100 with a 3px stroke
        // draw from 3 to 97.
        val strokeSize: Float = when {
            paint.style == Paint.Style.STROKE -> paint.strokeWidth
            else -> 0F
        }

        val left = bounds.left + strokeSize
        val top = bounds.top + strokeSize
        val right = bounds.right - strokeSize
        val bottom = bounds.bottom - strokeSize

        // Resetting drops the previous frame's shape; without it, rectangles would pile up in the
        // path.
        path.reset()
        path.addRoundRect(
            left,
            top,
            right,
            bottom,
            cornerRadius.toFloat(),
            cornerRadius.toFloat(),
            Path.Direction.CCW
        )
        canvas.drawPath(path, paint)

    }

    fun setPaintStyle(style: Paint.Style) {
        paint.style = style
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun getOpacity(): Int {
        // Opacity follows the paint alpha alone: 0 is transparent, 255 is opaque and any other
        // value is translucent; the color filter is not considered.
        when (paint.alpha) {
            0 -> {
                return PixelFormat.TRANSPARENT
            }
            255 -> {
                return PixelFormat.OPAQUE
            }
            else -> {
                return PixelFormat.TRANSLUCENT
            }
        }
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun onStateChange(stateSet: IntArray): Boolean {
        setPaintColor(colorStateList?.getColorForState(stateSet, defaultColor) ?: defaultColor)
        // Always reports a change, even when the resolved color is the same as before.
        return true
    }

    override fun setTintList(tint: ColorStateList?) {
        // A null tint leaves any existing filter in place. The tint is resolved once at the
        // current state, so later state changes do not update the filter until this is called
        // again.
        if (tint != null) {
            val currentColor = tint.getColorForState(state, tint.defaultColor)
            this.colorFilter = PorterDuffColorFilter(currentColor, PorterDuff.Mode.SRC_IN)
        }
    }

}
