package com.mitalin.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A red badge: a count (over 99 shows "99+") or, with no count, a small dot, optionally moved
 * by an offset.
 */
open class BadgeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var badgeCount = 0
    private var dot = false
    private var offsetX = 0f
    private var offsetY = 0f

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 10f
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 100 * resources.displayMetrics.density
            setColor(Color.parseColor("#FFFF3B30"))
        }
    }

    /** Shows [count]; zero or less hides the badge. */
    fun setBadgeCount(count: Int) {
        badgeCount = count
        dot = false
        offsetX = 0f
        offsetY = 0f
        updateBadge()
    }

    fun showDot() {
        dot = true
        offsetX = 0f
        offsetY = 0f
        updateBadge()
    }

    /** Shows the dot moved by [x], [y]: dp when [inDp], else pixels. */
    fun showDotWithOffset(inDp: Boolean, x: Int, y: Int) {
        dot = true
        val scale = if (inDp) resources.displayMetrics.density else 1f
        offsetX = x * scale
        offsetY = y * scale
        updateBadge()
    }

    /** Draws the badge again from its count or dot. */
    fun updateBadge() {
        val density = resources.displayMetrics.density
        translationX = offsetX
        translationY = offsetY
        if (dot) {
            text = ""
            val size = (8 * density).toInt()
            minWidth = size
            minHeight = size
            minimumWidth = size
            minimumHeight = size
            setPadding(0, 0, 0, 0)
            visibility = View.VISIBLE
        } else if (badgeCount > 0) {
            text = if (badgeCount > 99) "99+" else badgeCount.toString()
            val size = (16 * density).toInt()
            minWidth = size
            minHeight = size
            minimumWidth = size
            minimumHeight = size
            val padding = (4 * density).toInt()
            setPadding(padding, 0, padding, 0)
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }
}
