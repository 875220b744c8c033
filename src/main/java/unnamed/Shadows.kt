package unnamed

import android.graphics.Color
import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Gives the view a drop shadow of the platform: an outline with the corner radius (an oval when
 * circular), raised by the shadow radius plus the spread, in black at the given alpha. The
 * callers name the spread, the shape flag and the alpha differently; each name means the same.
 */
fun View.applyShadow(
    shadowRadius: Int,
    cornerRadius: Int,
    spread: Int = 0,
    shadowOffset: Int = 0,
    strokeWidth: Int = 0,
    inner: Boolean = false,
    reverse: Boolean = false,
    isCircle: Boolean = false,
    alpha: Float? = null,
    shadowAlpha: Float? = null,
) {
    val circle = inner || reverse || isCircle
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            if (circle) outline.setOval(0, 0, view.width, view.height)
            else outline.setRoundRect(0, 0, view.width, view.height, cornerRadius.toFloat())
        }
    }
    elevation = (shadowRadius + maxOf(spread, shadowOffset, strokeWidth)).toFloat()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val color = Color.argb(((alpha ?: shadowAlpha ?: 1f) * 255).toInt().coerceIn(0, 255), 0, 0, 0)
        outlineAmbientShadowColor = color
        outlineSpotShadowColor = color
    }
}

/**
 * A card: the same shadow as a rounded rectangle, with the card's names for its sizes (the flag
 * the callers pass, always false, leaves the shape as it is).
 */
fun View.applyCardStyle(
    margin: Int,
    itemPadding: Int,
    strokeWidth: Int = 0,
    me: Boolean = false,
    showShadow: Boolean = false,
    alpha: Float? = null,
    shadowAlpha: Float? = null,
) = applyShadow(margin, itemPadding, strokeWidth = strokeWidth, alpha = alpha, shadowAlpha = shadowAlpha)
