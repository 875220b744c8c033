/*
 * Caps a view's measure specs at maxWidth and maxHeight, which are read from attributes, so a host
 * view can pass the adjusted specs on to its own measuring.
 */
package com.common.view

import android.util.AttributeSet
import android.view.View
import unnamed.Styleable
import unnamed.MathUtils
import unnamed.MutablePair

class VSizeHelper(private val view: View) {

    var maxWidth = 0
    var maxHeight = 0
    /**
     * The same pair is reused on every call, so read it before calling measure again.
     */
    private val tmpSizeResult by lazy{MutablePair(0, 0)}


    /**
     * Indices 0 and 1 of Styleable.vSize give the width and height caps, and each defaults to 0,
     * which means no cap.
     */
    fun readAttributes(attrs: AttributeSet, defStyleAttr: Int) {
        val typedArray = view.context.obtainStyledAttributes(attrs, Styleable.vSize, defStyleAttr,0)
        maxWidth = typedArray.getDimensionPixelSize(0,0)
        maxHeight = typedArray.getDimensionPixelSize(1,0)
        typedArray.recycle()
    }


    /**
     * Only the size is capped and the mode is kept: with maxWidth 200, an AT_MOST 500 spec becomes
     * AT_MOST 200, and a cap of 0 returns the spec unchanged.
     */
    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): MutablePair<Int, Int> {
        tmpSizeResult.run{
            setFirst(if(maxWidth > 0) View.MeasureSpec.makeMeasureSpec(MathUtils.coerceAtMost(maxWidth, View.MeasureSpec.getSize(widthMeasureSpec)),View.MeasureSpec.getMode(widthMeasureSpec)) else widthMeasureSpec)
            setSecond(if(maxHeight > 0) View.MeasureSpec.makeMeasureSpec(MathUtils.coerceAtMost(maxHeight, View.MeasureSpec.getSize(heightMeasureSpec)),View.MeasureSpec.getMode(heightMeasureSpec)) else heightMeasureSpec)
        }
        return tmpSizeResult
    }
}
