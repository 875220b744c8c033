/*
 * Paints, beside content dragged sideways, a black dim whose alpha falls linearly with drag
 * distance and a gradient shadow along the content's leading edge; SwipeLayout calls draw after
 * its child whenever the child's left is nonzero.
 */
package unnamed

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View

/**
 * Paints what shows beside the content while it is swiped away: a dim that fades as the content
 * leaves, and a shadow along the content's edge.
 */
class SwipeDrawer(activity: Activity) {

    /**
     * Shadow strip is 12 dp in pixels.
     */
    private val shadowWidth = 12 * activity.resources.displayMetrics.density
    private val paint = Paint()

    fun draw(canvas: Canvas, content: View) {
        val width = content.width.takeIf { it > 0 } ?: return
        val left = content.left
        // One at rest, zero when shifted a full width: left 270 of width 1080 gives 0.75, so alpha
        // 0x99 × 0.75 = 114.
        val fraction = 1f - Math.abs(left).toFloat() / width
        // Clears the previous call's gradient so the dim is a flat colour.
        paint.shader = null
        paint.color = Color.argb((0x99 * fraction).toInt(), 0, 0, 0)
        if (left > 0) canvas.drawRect(0f, 0f, left.toFloat(), content.height.toFloat(), paint)
        else canvas.drawRect(content.right.toFloat(), 0f, (content.right - left).toFloat(), content.height.toFloat(), paint)
        val edge = if (left > 0) left.toFloat() else content.right.toFloat()
        // The shadow sits outside the content, fading to transparent away from its edge.
        val start = if (left > 0) edge - shadowWidth else edge + shadowWidth
        paint.shader = LinearGradient(start, 0f, edge, 0f, Color.TRANSPARENT, Color.argb(0x44, 0, 0, 0), Shader.TileMode.CLAMP)
        canvas.drawRect(minOf(start, edge), 0f, maxOf(start, edge), content.height.toFloat(), paint)
    }
}
