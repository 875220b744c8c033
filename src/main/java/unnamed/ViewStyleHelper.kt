package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup

/**
 * Gives a floating button its margins and a rounded, outlined background.
 */
object ViewStyleHelper {
    /**
     * [cornerRadius] is a fraction of the view's height (0.5 gives round ends); the outline is
     * [strokeWidth] px of translucent white over the view's own colour.
     */
    fun applyStyle(
        view: View,
        topMargin: Int,
        rightMargin: Int,
        strokeWidth: Int,
        withRipple: Boolean,
        cornerRadius: Float,
    ) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = topMargin
            it.rightMargin = rightMargin
            view.layoutParams = it
        }
        val shape = GradientDrawable().apply {
            setColor(Color.parseColor("#FF6B5BFF"))
            setStroke(strokeWidth, Color.parseColor("#66FFFFFF"))
        }
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            shape.cornerRadius = v.height * cornerRadius
        }
        view.background = if (withRipple) {
            RippleDrawable(ColorStateList.valueOf(Color.parseColor("#33FFFFFF")), shape, null)
        } else {
            shape
        }
    }
}
