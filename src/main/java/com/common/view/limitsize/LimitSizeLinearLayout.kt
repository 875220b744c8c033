/*
 * A linear layout whose measured width and height can be capped by maxWidth and maxHeight, which
 * are read from Styleable.LimitSizeLinearLayout at construction.
 */
package com.common.view.limitsize

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import unnamed.Styleable
import unnamed.MathUtils
import unnamed.BaseLinearLayout

@SuppressLint("Recycle")
class LimitSizeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseLinearLayout(context, attrs, defStyleAttr) {
    var maxWidth = 0
    var maxHeight = 0


    init {
        // Indices 0 and 1 hold the width and height caps, and a missing attribute yields 0, which
        // disables that cap.
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.LimitSizeLinearLayout)
        typedArray?.run {
            maxWidth = typedArray.getDimensionPixelSize(0,0)
            maxHeight = typedArray.getDimensionPixelSize(1,0)
            recycle()
        }
    }

    /**
     * Only the size is capped and the mode is kept: an EXACTLY 800 width with maxWidth 300 becomes
     * EXACTLY 300, while an UNSPECIFIED spec keeps its unbounded mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            if(maxWidth > 0) MeasureSpec.makeMeasureSpec(MathUtils.coerceAtMost(maxWidth,MeasureSpec.getSize(widthMeasureSpec)),MeasureSpec.getMode(widthMeasureSpec)) else widthMeasureSpec,
            if(maxHeight > 0) MeasureSpec.makeMeasureSpec(MathUtils.coerceAtMost(maxHeight,MeasureSpec.getSize(heightMeasureSpec)),MeasureSpec.getMode(heightMeasureSpec)) else heightMeasureSpec
        )
    }
}
