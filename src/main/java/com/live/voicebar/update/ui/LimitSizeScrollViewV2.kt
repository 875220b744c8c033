/*
 * A ScrollView that caps its measured width and height at sizes read from XML, leaving a side
 * unlimited when its size is 0. Only the size in each MeasureSpec is lowered; the parent's mode is
 * kept.
 */
package com.live.voicebar.update.ui

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ScrollView
import unnamed.Styleable

class LimitSizeScrollViewV2
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ScrollView(context, attrs, defStyleAttr) {
    var maxWidth: Int = 0
    var maxHeight: Int = 0

    init {
        val ta: TypedArray? = context.obtainStyledAttributes(attrs, Styleable.LimitSizeScrollViewV2)
        if (ta != null) {
            // Indexes 0 and 1 follow the attribute order in the styleable; a missing attribute
            // defaults to 0, meaning no cap.
            maxWidth = ta.getDimensionPixelSize(0, 0)
            maxHeight = ta.getDimensionPixelSize(1, 0)
            ta.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var nwms: Int = widthMeasureSpec
        var nhms: Int = heightMeasureSpec

        if (maxWidth > 0) {
            // Example: maxWidth 400 under AT_MOST 1000 gives AT_MOST 400, while under EXACTLY 300
            // the 300 stays.
            nwms = MeasureSpec.makeMeasureSpec(
                maxWidth.coerceAtMost(
                    MeasureSpec.getSize(widthMeasureSpec),
                ),
                MeasureSpec.getMode(widthMeasureSpec),
            )
        }

        if (maxHeight > 0) {
            nhms = MeasureSpec.makeMeasureSpec(
                maxHeight.coerceAtMost(
                    MeasureSpec.getSize(heightMeasureSpec),
                ),
                MeasureSpec.getMode(heightMeasureSpec),
            )
        }

        super.onMeasure(nwms, nhms)
    }
}
