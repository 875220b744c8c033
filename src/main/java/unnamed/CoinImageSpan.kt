package unnamed

import androidx.core.content.ContextCompat

/**
 * A coin icon drawn inline in text; the setters return the span so they can be chained.
 */
class CoinImageSpan(iconRes: Int) : ImageTextSpan() {
    init {
        drawable = ContextCompat.getDrawable(AppContextProvider.get(), iconRes)
    }

    /** Gap in px left and right of the icon. */
    fun setSpacing(spacing: Int): CoinImageSpan = apply {
        paddingLeft = spacing
        paddingRight = spacing
    }

    /** Icon size in px. */
    fun setSize(width: Int, height: Int): CoinImageSpan = apply {
        drawableWidth = width
        drawableHeight = height
    }

    /** Padding in px on every side of the icon. */
    fun setPadding(padding: Int): CoinImageSpan = apply {
        drawablePadding = intArrayOf(padding, padding, padding, padding)
    }

    /** Line-height mode of ImageTextSpan: 20 keeps the line height, 21 grows it to the icon. */
    fun setAlignment(mode: Int): CoinImageSpan = apply {
        verticalOffsetMode = mode
    }
}
