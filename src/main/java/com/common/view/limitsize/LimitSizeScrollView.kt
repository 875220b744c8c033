/*
 * A scroll view that shrinks the measure specs it receives to maxWidth and maxHeight, so it grows
 * with its content up to the cap and scrolls beyond it.
 */
package com.common.view.limitsize

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import unnamed.Styleable
import unnamed.MathUtils

class LimitSizeScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollView(context, attrs, defStyleAttr) {

    var maxWidth = 0
    var maxHeight = 0


    init {
        // The width cap is at index 0 and the height cap at index 1; an unset attribute gives 0,
        // which leaves that dimension untouched.
        context.obtainStyledAttributes(attrs, Styleable.LimitSizeScrollView)?.run {
            maxWidth = getDimensionPixelSize(0,0)
            maxHeight = getDimensionPixelSize(1,0)
            recycle()
        }
    }
    /**
     * With maxHeight 400, an AT_MOST 1000 height spec becomes AT_MOST 400.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            if(maxWidth > 0) MeasureSpec.makeMeasureSpec(MathUtils.coerceAtMost(maxWidth, MeasureSpec.getSize(widthMeasureSpec)),MeasureSpec.getMode(widthMeasureSpec)) else widthMeasureSpec,
            if(maxHeight > 0) MeasureSpec.makeMeasureSpec(MathUtils.coerceAtMost(maxHeight, MeasureSpec.getSize(heightMeasureSpec)),MeasureSpec.getMode(heightMeasureSpec)) else heightMeasureSpec
        )
    }
}
