/*
 * Draws a filled, horizontally gradient-filled shape behind this layout's children. The shape has
 * a straight left side and a right edge that slants inward from top to bottom. onMeasure rebuilds
 * the shader and the path from the measured size on every measure pass. dispatchDraw then paints
 * that path before the children are drawn.
 */
package com.live.voicebar.voicelive.ui.view.gift

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.LinearLayout
import unnamed.DensityUtils
import kotlin.math.pow
import kotlin.math.sqrt

class VLGiftHighlightFloatBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val colorStart by lazy { Color.parseColor("#02708B") }
    private val colorEnd by lazy { Color.parseColor("#4D02708B") }
    private val radius by lazy { DensityUtils.dpToPx(9f).toFloat() }
    /**
     * Horizontal inset of the bottom-right corner relative to the top-right corner; this sets the
     * slant of the right edge.
     */
    private val bRClipLength by lazy { DensityUtils.dpToPx(12f).toFloat() }

    private val paint = Paint().apply {
        isDither = true
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val path = Path()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        updateShader()
        updatePath()
    }

    fun updateShader() {
        // Skips building a shader while either size is zero.
        if (measuredWidth == 0 || measuredHeight == 0) return
        paint.shader = LinearGradient(
            0f,
            measuredHeight / 2f,
            measuredWidth.toFloat(),
            measuredHeight / 2f,
            colorStart,
            colorEnd,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * The rounded corners on the slanted edge are placed `radius` along that edge. With h=48 and
     * clip=36, maxDis=60. With radius=27, ratio=0.45, which gives cDisX=16.2 and cDisY=21.6.
     */
    fun updatePath() {
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()
        // Length of the slanted right edge, from (w,0) to (w-clip,h).
        val maxDis = sqrt(h.pow(2) + bRClipLength.pow(2))
        val ratio = radius / maxDis
        val cDisX = bRClipLength * ratio
        val cDisY = h * ratio
        path.reset()
        path.moveTo(0f, 0f)//左上角
        path.lineTo(w - radius, 0f)
        // The control point is the sharp corner itself, so the curve replaces the corner with a
        // rounded one.
        path.quadTo(w, 0f, w - cDisX, cDisY)//右上角
        path.lineTo(w - bRClipLength + cDisX, h - cDisY)
        path.quadTo(w - bRClipLength, h, w - bRClipLength - radius, h)//右下角
        path.lineTo(0f, h)//左下角
        path.close()
    }

    /**
     * dispatchDraw is used because it runs even when a ViewGroup skips its own onDraw. Drawing
     * before super keeps the shape under the children.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.drawPath(path, paint)
        super.dispatchDraw(canvas)
    }

}
