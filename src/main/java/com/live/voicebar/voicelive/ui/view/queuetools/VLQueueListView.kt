/*
 * A RecyclerView that can fade out its right edge. When needRightShader is true, dispatchDraw
 * draws the children into an offscreen layer. It then paints a horizontal gradient over a strip at
 * the right with DST_IN, which scales the children's alpha by the gradient. onSizeChanged
 * recomputes that strip and its gradient, so the mask has no size until the view has first been
 * sized.
 */
package com.live.voicebar.voicelive.ui.view.queuetools

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils

class VLQueueListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var needRightShader: Boolean = false
        set(value) {
            // Setting the same value again does nothing. A real change invalidates, so
            // dispatchDraw runs again in the new mode.
            if (field == value) return
            field = value
            invalidate()
        }

    private var paint = Paint()
    private val rect = RectF()

    init {
        paint.apply {
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL
            // DST_IN keeps the pixels already drawn, scaled by the source alpha. The rect
            // therefore works as an alpha mask rather than adding colour.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }
    }


    override fun dispatchDraw(canvas: Canvas?) {
        if (!needRightShader) {
            return super.dispatchDraw(canvas)
        }

        // The separate layer makes DST_IN mask only this list's children, not what the parent drew
        // underneath.
        val saveID = canvas?.saveLayer(
            0F, 0F,
            canvas.width.toFloat(),
            canvas.height.toFloat(), null
        )

        super.dispatchDraw(canvas)

        // 用渐变遮罩让右侧内容渐隐
        canvas?.drawRect(rect, paint)

        // With a null canvas saveID is null, so there is nothing to restore.
        saveID?.let { canvas?.restoreToCount(it) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The strip is 35dp wide and ends at the right padding edge. For example, w=400,
        // paddingRight=10 and 35dp=105px give left 285 and right 390. Vertically it runs from
        // paddingTop to h minus paddingTop.
        rect.set(
            (w - paddingRight - DensityUtils.dp2px(35f)).toFloat(),
            paddingTop.toFloat(),
            w - paddingRight.toFloat(),
            h - paddingTop.toFloat()
        )
        // The gradient goes from opaque at the strip's left to fully transparent at its right.
        // Content is untouched where the strip starts and invisible at its end. CLAMP holds the
        // end colours past the endpoints.
        paint.shader = LinearGradient(
            rect.left,
            rect.centerY(),
            rect.right,
            rect.centerY(),
            Color.parseColor("#ffd9d9d9"),
            Color.parseColor("#00d9d9d9"),
            Shader.TileMode.CLAMP
        )
    }
}
