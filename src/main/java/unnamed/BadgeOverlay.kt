package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Shows [text] as a badge on the view's top end corner: a pill of [fillColor] with a [strokeColor]
 * outline, drawn on the view's overlay. An empty text removes the badge. The parameters are
 * positional, as the callers pass them; [maxRadius] caps the pill's corner, [iconPadding] keeps it
 * off the edge, and a [circle] badge with [minWidth] stays at least that wide.
 */
fun View.showBadge(
    text: String,
    paddingHorizontal: Int,
    textSize: Int,
    fillColor: Int,
    maxRadius: Float,
    circle: Boolean,
    minWidth: Int,
    strokeColor: Int,
    cornerRadius: Float,
    horizontalPadding: Float,
    verticalPadding: Float,
    strokeWidth: Float,
    iconPadding: Float,
) {
    badges.remove(this)?.let { overlay.remove(it) }
    if (text.isEmpty()) return
    val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.textSize = textSize.toFloat(); color = strokeColor }
    val textWidth = textPaint.measureText(text)
    val height = textSize + verticalPadding * 2
    val width = maxOf(textWidth + (horizontalPadding + paddingHorizontal) * 2, if (circle) minWidth.toFloat() else height)
    val host = WeakReference(this)
    val badge = object : Drawable() {
        private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = fillColor }
        private val stroke = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = strokeColor; style = Paint.Style.STROKE; this.strokeWidth = strokeWidth }
        override fun draw(canvas: Canvas) {
            val right = (host.get()?.width ?: bounds.right) - iconPadding
            val rect = RectF(right - width, iconPadding, right, iconPadding + height)
            val radius = minOf(cornerRadius.coerceAtLeast(height / 2), maxRadius)
            canvas.drawRoundRect(rect, radius, radius, fill)
            if (strokeWidth > 0) canvas.drawRoundRect(rect, radius, radius, stroke)
            canvas.drawText(text, rect.centerX() - textWidth / 2, rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        }
        override fun setAlpha(alpha: Int) {}
        override fun setColorFilter(colorFilter: ColorFilter?) {}
        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
    badge.setBounds(0, 0, this.width, this.height)
    overlay.add(badge)
    badges[this] = badge
}

/** The badge each view shows, so a new one replaces it. */
private val badges = WeakHashMap<View, Drawable>()
