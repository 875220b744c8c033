/*
 * Supplies a view's outline as a rounded rectangle. The rectangle is taken from the background
 * bounds or the view size, then scaled, shifted vertically by yShift and optionally given an
 * alpha. Every property is mutable and is read again on each getOutline call.
 */
package unnamed

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.Dimension
import androidx.annotation.Px

/**
 * 圆角几何轮廓裁剪
 */
class RoundRectOutlineProvider(
    @Px @Dimension var radius: Float = 0f ,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    @Px @Dimension var yShift: Int = 0,
    var alpha: Float = -1f
) : ViewOutlineProvider() {
    /**
     * Reused across calls but overwritten first each time, so scaling and offsets never build up.
     */
    private val bounds = Rect()

    override fun getOutline(view: View, outline: Outline) {
        // Set outline area to the bounds of view background.
        if (view.background != null) {
            view.background.copyBounds(bounds)
        } else {
            bounds.set(0, 0, view.width, view.height)
        }
        RectScaler.scale(bounds, scaleX, scaleY)
        // A positive yShift moves the rectangle down, so 8 turns top 0 and bottom 100 into 8 and
        // 108.
        bounds.offset(0, yShift)
        outline.setRoundRect(bounds, radius)
        // The default of -1 leaves the outline's alpha as it is, while any value from 0 upward is
        // applied.
        if (alpha >= 0f) {
            outline.alpha = alpha
        }
    }
}
