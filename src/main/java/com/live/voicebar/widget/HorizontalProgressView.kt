/*
 * Draws a progress bar as a rounded rectangle 4dp tall, starting at the top-left corner, whose
 * width is the given percentage of the view width. Both constructors set up the same paint with
 * the CM color.
 */
package com.live.voicebar.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.util.TypedValue.applyDimension
import android.view.View
import androidx.core.content.ContextCompat
import com.norlavio.mojito.R
import unnamed.MathUtils

class HorizontalProgressView :  View{
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barHeight: Float = applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
    private var progress: Float = 0f

    constructor(context: Context) : super(context) {
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = ContextCompat.getColor(context, R.color.CM)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = ContextCompat.getColor(context, R.color.CM)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn at 0. For example, progress 50 on a 200px view gives a bar 100px wide
        // with 3dp corners.
        if (progress > 0) {
            canvas.drawRoundRect(0f, 0f, MathUtils.round(progress * width), barHeight,
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics),
                applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, Resources.getSystem().displayMetrics), paint)
        }
    }

    fun setProgress(i: Int) {
        // Takes a percentage, so 25 becomes 0.25; postInvalidate allows this to be called from a
        // thread other than the UI thread.
        progress = i * 1f / 100
        postInvalidate()
    }


}
