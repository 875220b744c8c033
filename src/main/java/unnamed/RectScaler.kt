/*
 * Resizes a Rect in place by one factor per axis, truncating each new edge toward zero.
 */
package unnamed

import android.graphics.Rect

/** Scales a rectangle in place about its centre. */
object RectScaler {
    fun scale(rect: Rect, scaleX: Float, scaleY: Float) {
        if (scaleX == 1f && scaleY == 1f) return
        val centerX = rect.exactCenterX()
        val centerY = rect.exactCenterY()
        // For example, 0,0,100,50 scaled by 1.5 and 1 becomes -25,0,125,50.
        val halfWidth = rect.width() * scaleX / 2f
        val halfHeight = rect.height() * scaleY / 2f
        rect.set(
            (centerX - halfWidth).toInt(),
            (centerY - halfHeight).toInt(),
            (centerX + halfWidth).toInt(),
            (centerY + halfHeight).toInt()
        )
    }
}
