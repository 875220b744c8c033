/*
 * Draws an image over an optional filled circle and an optional 1dp ring, both centered in the
 * padded content area. Attributes read at construction fix one fill color for the selected state
 * and one for the unselected state. applyFillPaint picks between them from isSelected and sets up
 * the shared paint. onDraw then reuses that paint for the ring before the image itself is drawn on
 * top.
 */
package com.live.voicebar.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.util.TypedValue.applyDimension
import androidx.core.content.ContextCompat
import com.norlavio.mojito.R
import com.live.voicebar.uikit.view.BiTeaImageView

class BiTeaIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BiTeaImageView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var colorStateList: ColorStateList? = null

    private var iconMode = 0
    private var iconStyle: Int = 0
    private var hasBorder: Boolean = false

    private val selectedColor: Int
    private val unselectedColor: Int

    init {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BiTeaIconView)
            // Styleable entries are read by index: 1 is the fill color list, 3 the mode, 2 the
            // style and 0 the border flag.
            colorStateList = typedArray.getColorStateList(1)
            iconMode = typedArray.getInt(3, 0)
            iconStyle = typedArray.getInt(2, 0)
            hasBorder = typedArray.getBoolean(0, false)
            typedArray.recycle()
        }
        // Both colors are resolved only once, here, so later theme or list changes do not reach
        // them; 0, which is also the fallback when no list was given, means no fill.
        selectedColor = colorStateList?.getColorForState(intArrayOf(android.R.attr.state_selected), 0) ?: 0
        unselectedColor = colorStateList?.getColorForState(intArrayOf(-android.R.attr.state_selected), 0) ?: 0
    }

    /**
     * 根据选中状态应用填充画笔
     *
     * @return 是否应用了填充画笔
     */
    fun applyFillPaint(): Boolean {
        // A resolved color of 0 counts as absent, so a fully transparent fill is never drawn and
        // the method returns false without touching the paint.
        if (isSelected) {
            if (selectedColor != 0) {
                paint.style = Paint.Style.FILL
                paint.color = selectedColor
                return true
            }
        } else {
            if (unselectedColor != 0) {
                paint.style = Paint.Style.FILL
                paint.color = unselectedColor
                return true
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        // The radius is half the smaller padded side: a 100x80 view with 10px padding on every
        // side gives min(80, 60) / 2 = 30px.
        val r = ((width - paddingLeft - paddingRight).coerceAtMost(height - paddingTop - paddingBottom)) / 2f

        var circleRadius = r
        if (hasBorder) {
            // Shrinks the circle by 1dp so the 1dp ring, which straddles its path, stays inside
            // the padded square.
            circleRadius -= applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)
        }

        val cx = (paddingLeft + width - paddingRight) / 2f
        val cy = (paddingTop + height - paddingBottom) / 2f

        if (applyFillPaint()) {
            canvas.drawCircle(cx, cy, circleRadius, paint)
        }

        if (hasBorder) {
            // Overwrites the color and style set by applyFillPaint; this is harmless because
            // applyFillPaint runs first and sets them again on every draw.
            paint.color = ContextCompat.getColor(context, R.color.BG_1)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().displayMetrics)
            canvas.drawCircle(cx, cy, circleRadius, paint)
        }

        // Called last so the image is painted over the circle and the ring.
        super.onDraw(canvas)
    }

}
