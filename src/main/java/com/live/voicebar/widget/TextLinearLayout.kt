/*
 * Lays out a TextView followed by other views in one row, with the TextView at the left and each
 * later child vertically centred on it. onMeasure sizes the other children first, and shrinks the
 * TextView only when the row would overflow. onLayout then places the children left to right from
 * those measured sizes and margins. onFinishInflate rejects XML layouts that lack a leading
 * TextView or a second child.
 */
package com.live.voicebar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class TextLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {
    init {
        // A child centred on a shorter TextView can extend above or below this view's bounds, so
        // clipping is off to keep it drawn.
        clipChildren = false
        clipToPadding = false
    }

    /**
     * measureChildWithMargins casts each child's params to MarginLayoutParams, so XML children
     * must get this type; it also keeps their layout_margin attributes.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // 校验参数，第一个孩子必须是TextView，并且孩子数量大于1
        val childCount = childCount
        if (childCount <= 1) throw RuntimeException("child count must > 1.")
        for (i in 0 until childCount) {
            val childAt = getChildAt(i)
            if (i == 0 && childAt !is TextView) {
                throw RuntimeException("first child must be TextView.")
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val firstChild = getChildAt(0)
        firstChild?.let {
            it.layout(
                paddingLeft + ((it.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0),
                paddingTop,
                paddingLeft + ((it.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) + it.measuredWidth,
                paddingTop + it.measuredHeight
            )
        }
        // The next x after the TextView and its margins: for example, paddingLeft 4, leftMargin 2,
        // width 100 and rightMargin 6 give 112.
        var startX = paddingLeft + ((firstChild.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) + (firstChild.measuredWidth
                + ((firstChild.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0))
        val childCount = childCount
        for (i in 1 until childCount) {
            val childAt = getChildAt(i)
            if (childAt.visibility == View.VISIBLE || childAt.visibility == View.INVISIBLE) {
                // This is the top offset that centres the child on the TextView; heights of 60 and
                // 20 with paddingTop 8 give 28.
                val centerY: Float = ((firstChild?.measuredHeight ?: 0) - childAt.measuredHeight) / 2f + paddingTop
                childAt.layout(
                    startX + ((childAt.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0),
                    centerY.toInt(),
                    startX + ((childAt.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) + childAt.measuredWidth,
                    (centerY + childAt.measuredHeight).toInt()
                )
                startX += childAt.measuredWidth + ((childAt.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) + ((childAt.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0)
            } else {
                // A GONE child gets an empty rect and does not advance startX.
                childAt.layout(0, 0, 0, 0)
            }
        }
    }

    override fun shouldDelayChildPressedState(): Boolean {
        return false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        var usedWidth = 0
        val firstChild = getChildAt(0)
        measureChildWithMargins(firstChild, widthMeasureSpec, usedWidth, heightMeasureSpec, 0)
        val childCount = childCount
        for (i in 1 until childCount) {
            val childAt = getChildAt(i)
            // Each other child is measured against the full width with nothing used, so their
            // widths do not limit one another.
            measureChildWithMargins(childAt, widthMeasureSpec, 0, heightMeasureSpec, 0)
            if (childAt.visibility == View.VISIBLE || childAt.visibility == View.INVISIBLE) {
                usedWidth += (childAt.measuredWidth
                        + ((childAt.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0))
                usedWidth += (childAt.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0
            }
        }
        // 剩余宽度不足时，按其余孩子占用的宽度重新测量TextView
        if (usedWidth + ((firstChild.layoutParams as? MarginLayoutParams)?.rightMargin ?: 0) + ((firstChild.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) + firstChild.measuredWidth + paddingLeft + paddingRight > width) {
            // For example, with width 300, no padding, 50 taken by the others and a TextView of
            // 280, the total is 330, which is over 300. The TextView is then remeasured with 50
            // used and gets at most 250 minus its margins.
            measureChildWithMargins(firstChild, widthMeasureSpec, usedWidth, heightMeasureSpec, 0)
        }
        // Width is the spec size whatever the mode, and height is the TextView's alone.
        setMeasuredDimension(width, firstChild.measuredHeight)
    }
}
