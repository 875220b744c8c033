/*
 * Scales its single child uniformly so it fits the content area. onMeasure measures normally, with
 * the width spec passed through fitSpec and maxWidth. It then picks a scale based on which
 * dimension is wrap_content, may resize itself to hug the scaled child, and applies the scale
 * through scaleX and scaleY. addView centers every child, so the scaled drawing stays centered.
 */
package com.common.viewimp

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.live.voicebar.initializer.logger
import kotlin.math.min
import unnamed.BaseFrameLayout
import unnamed.FloatFormat
import unnamed.fitSpec
import unnamed.horizontalPadding
import unnamed.verticalPadding

open class ScaleFitFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseFrameLayout(context, attrs, defStyleAttr) {

    var maxWidth = 0

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        (child.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // More than one child throws here. Zero children is allowed and keeps the plain frame
        // measurement.
        if (childCount > 1) throw RuntimeException("child count is not equals to 1")
        super.onMeasure(
            fitSpec(widthMeasureSpec, maxWidth),
            heightMeasureSpec
        )
        if (childCount == 0) return
        val child = getChildAt(0)
        var scale = 1f
        // Width wraps and height is fixed, so the scale comes from the height. For example, a
        // height of 220 with 20 of vertical padding and a child 100 tall gives 2.0. A child 60
        // wide then makes this layout 120 plus the horizontal padding wide.
        if (isWrapContent(layoutParams.width) && !isWrapContent(layoutParams.height)) {
            scale = (measuredHeight.toFloat() - verticalPadding()) / child.measuredHeight
            setMeasuredDimension(
                (child.measuredWidth * scale).toInt() + horizontalPadding(),
                measuredHeight
            )
        } else if (isWrapContent(layoutParams.height) && !isWrapContent(layoutParams.width)) {
            scale = (measuredWidth.toFloat() - horizontalPadding()) / child.measuredWidth
            setMeasuredDimension(
                measuredWidth,
                (child.measuredHeight * scale).toInt() + verticalPadding()
            )
        } else {
            // Both or neither dimension wraps, so the smaller ratio makes the child fit both ways
            // without changing this layout's size.
            scale = min(
                (measuredWidth.toFloat() - horizontalPadding()) / child.measuredWidth,
                (measuredHeight.toFloat() - verticalPadding()) / child.measuredHeight
            )
        }
        logger.info(
            "scaleFitFrameLayout",
            "${isWrapContent(layoutParams.width)} ${isWrapContent(layoutParams.height)}, ${measuredWidth} ${measuredHeight}, ${child.measuredWidth} ${child.measuredHeight}, $scale ${FloatFormat.format(
                1f
            )}"
        )
        // The scale changes only how the child is drawn. Its measured and laid-out size stay as
        // measured.
        child.scaleX = scale
        child.scaleY = scale
    }

    fun isWrapContent(layoutDimension: Int): Boolean {
        return layoutDimension == ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
