/*
 * Draws a small badge with text inside a circle or a rounded rectangle. The draw pass takes the
 * badge height from the text's font metrics plus the top and bottom padding. Text of at most one
 * character gets a circle; longer text gets a rounded rectangle, moved left if it would pass the
 * right edge of the bounds. setAlpha and setColorFilter do nothing, and getOpacity follows the
 * background paint's alpha.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.TextPaint

class BadgeDrawable(private val marginLeft: Int, //小红点距离左边的边距
                    private val marginTop: Int, //小红点距离上边的边距
                    private val borderEnabled: Boolean, //是否绘制边框
                    private val borderColor: Int, //边框颜色
                    private val backgroundColor: Int, //小红点背景色
                    private val backgroundRadius: Float, //小红点背景的圆角半径
                    private val textColor: Int, //小红点文字颜色
                    private val textSize: Float, //小红点文字大小
                    private val textPaddingLeft: Float, //小红点左侧文字的padding
                    private val textPaddingTop: Float, //小红点上方文字的padding
                    private val textPaddingRight: Float, //小红点右侧文字的padding
                    private val textPaddingBottom: Float, //小红点下方文字的padding
                    private val text: String) //小红点绘制的文字
    : Drawable() {

    /**
     * Filled once in init and reused by every draw call, so the badge height stays tied to the
     * text size given at construction.
     */
    private val fontMetrics = Paint.FontMetrics()
    private val backgroundPaint: Paint
    private val textPaint: TextPaint

    init {

        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.textSize = textSize
        textPaint.color = textColor
        // Must come after the textSize assignment, or the stored metrics would describe the
        // default size.
        textPaint.getFontMetrics(fontMetrics)

        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    override fun draw(canvas: Canvas) {
        val canvasWidth = bounds!!.width()
        val textWidth = textPaint.measureText(text)

        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL

        // Example: ascent -10 and descent 3 with top and bottom padding of 2 each give 13 + 4 =
        // 17.
        val backgroundHeight = fontMetrics.descent - fontMetrics.ascent + textPaddingTop + textPaddingBottom

        var textStartY: Float
        var textStartX: Float

        if (text.length <= 1) {
            // The circle covers the larger of height and text width. Height 17 and width 8 give
            // radius 8.5, centred at margin plus radius.
            val circleRadius = backgroundHeight.coerceAtLeast(textWidth) / 2

            val circleCenterX = marginLeft + circleRadius
            val circleCenterY = marginTop + circleRadius
            canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, backgroundPaint)

            textStartX = circleCenterX - textWidth / 2
            textStartY = circleCenterY + textPaint.fontMetrics.descent
        } else {
            val backgroundWidth = textPaddingLeft + textWidth + textPaddingRight

            var backgroundStartX: Float = marginLeft.toFloat()
            // Keeps the badge inside the bounds: canvas width 40, margin 30 and badge width 20
            // move the start from 30 to 20.
            if (backgroundStartX + backgroundWidth > canvasWidth) {
                backgroundStartX = canvasWidth - backgroundWidth
            }
            val backgroundStartY: Float = marginTop.toFloat()
            val backgroundEndX: Float = backgroundStartX + backgroundWidth
            val backgroundEndY: Float = backgroundStartY + backgroundHeight
            canvas.drawRoundRect(backgroundStartX, backgroundStartY, backgroundEndX, backgroundEndY, backgroundRadius, backgroundRadius, backgroundPaint)

            textStartX = (backgroundStartX + backgroundEndX) / 2 - textWidth / 2
            textStartY = backgroundStartY + backgroundHeight / 2 + textPaint.fontMetrics.descent
        }

        // For both shapes, the baseline is lowered a further 3 pixels below the computed value.
        canvas.drawText(text, textStartX, textStartY + 3, textPaint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(cf: ColorFilter?) {}

    override fun getOpacity(): Int {
        return when (backgroundPaint.alpha) {
            0x00 -> PixelFormat.TRANSPARENT
            0xff -> PixelFormat.OPAQUE
            else -> PixelFormat.TRANSLUCENT
        }
    }
}
