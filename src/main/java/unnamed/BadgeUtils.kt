package unnamed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.norlavio.mojito.R

/**
 * Unread badges drawn in a view's overlay, at its top right corner: a red count (99+ above 99) or
 * a plain dot. A view keeps at most one badge.
 */
object BadgeUtils {

    fun showCountBadge(view: View, rightMargin: Int, topMargin: Int, count: Int) {
        if (count <= 0) {
            hideBadge(view)
            return
        }
        val text = if (count > 99) "99+" else count.toString()
        val height = (view.resources.displayMetrics.density * 16).toInt()
        show(view, Badge(text, ContextCompat.getColor(view.context, R.color.editor_red), height), rightMargin, topMargin)
    }

    fun showDotBadge(view: View, size: Int, rightMargin: Int, @ColorRes color: Int) {
        show(view, Badge(null, ContextCompat.getColor(view.context, color), size), rightMargin, 0)
    }

    fun hideBadge(view: View) {
        (view.getTag(R.id.badge_drawable) as? Drawable)?.let { view.overlay.remove(it) }
        view.setTag(R.id.badge_drawable, null)
    }

    private fun show(view: View, badge: Badge, rightMargin: Int, topMargin: Int) {
        hideBadge(view)
        val place = {
            val right = view.width - rightMargin
            badge.setBounds(right - badge.intrinsicWidth, topMargin, right, topMargin + badge.intrinsicHeight)
        }
        place()
        view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> place() }
        view.overlay.add(badge)
        view.setTag(R.id.badge_drawable, badge)
    }

    private class Badge(private val text: String?, color: Int, private val height: Int) : Drawable() {
        private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textSize = height * 0.7f
            textAlign = Paint.Align.CENTER
        }

        override fun getIntrinsicHeight(): Int = height

        override fun getIntrinsicWidth(): Int =
            if (text == null) height else maxOf(height, (textPaint.measureText(text) + height * 0.6f).toInt())

        override fun draw(canvas: Canvas) {
            val b = bounds
            val radius = b.height() / 2f
            canvas.drawRoundRect(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), b.bottom.toFloat(), radius, radius, fill)
            if (text != null) {
                val baseline = b.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(text, b.exactCenterX(), baseline, textPaint)
            }
        }

        override fun setAlpha(alpha: Int) {
            fill.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            fill.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
