/*
 * Lays children out left to right in rows, starting a new row when a child would overflow the
 * padded width. onMeasure measures each child and records its position, relative to the padded
 * origin, in a reusable list of rects. onLayout then places the children from those rects, so it
 * depends on a measure pass having covered every current child. Children get MarginLayoutParams so
 * that measureChildWithMargins can read their margins.
 */
package com.live.voicebar.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.ViewGroup

class BiTeaTagLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    private val rects = mutableListOf<Rect>()

    /**
     * Grows the list by at most one rect, which is enough because onMeasure visits indices in
     * order from 0; rects past the child count are kept and ignored.
     */
    private fun ensureRect(i: Int) {
        if (i >= rects.size) {
            rects.add(Rect())
        }
    }

    /**
     * Pressed feedback on children shows at once instead of being held back to rule out a scroll
     * gesture.
     */
    override fun shouldDelayChildPressedState(): Boolean = false

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams =
        MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams =
        if (p is MarginLayoutParams) MarginLayoutParams(p) else MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Requires onMeasure to have recorded a rect for index i; the rects hold offsets
            // without padding, which is added here.
            val rect = rects[i]
            child.layout(
                rect.left + paddingLeft, rect.top + paddingTop,
                rect.left + paddingLeft + rect.width(), rect.top + paddingTop + rect.height()
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val calcWidthSize = widthSize - paddingLeft - paddingRight
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        var maxLineWidth = 0
        var maxLineHeight = 0

        var maxHeight = 0
        var maxWidth = 0
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // heightUsed includes the rows above, so each later row has less height to measure
            // into.
            measureChildWithMargins(child, widthMeasureSpec, paddingLeft + paddingRight, heightMeasureSpec, paddingTop + maxHeight + paddingBottom)

            // Wraps when the row would exceed the padded width, unless the width is UNSPECIFIED.
            // For example, width 300 with tags 120, 120 and 100 puts the third tag on row two,
            // since 240 + 100 > 300. A child wider than the row on an empty line still enters this
            // branch but adds 0 height, so it stays where it is.
            if (maxLineWidth + child.measuredWidth > calcWidthSize && widthMode != MeasureSpec.UNSPECIFIED) {
                maxHeight += maxLineHeight
                // Measured again because the height left over shrank by the finished row.
                measureChildWithMargins(child, widthMeasureSpec, paddingLeft + paddingRight, heightMeasureSpec, paddingTop + maxHeight + paddingBottom)
                maxLineWidth = 0
                maxLineHeight = 0
            }

            ensureRect(i)
            rects[i].set(maxLineWidth, maxHeight, maxLineWidth + child.measuredWidth, maxHeight + child.measuredHeight)
            maxLineWidth += child.measuredWidth
            maxWidth = maxWidth.coerceAtLeast(maxLineWidth)
            maxLineHeight = maxLineHeight.coerceAtLeast(child.measuredHeight)
        }
        // Width is at least the padded spec width, so the view fills the row even with few tags;
        // padding is added to both dimensions.
        setMeasuredDimension(
            maxWidth.coerceAtLeast(calcWidthSize) + paddingLeft + paddingRight,
            (maxHeight + maxLineHeight).coerceAtLeast(maxLineHeight) + paddingTop + paddingBottom
        )
    }

}
