/*
 * A WebImageView whose measured size can be scaled by a multiplier and an addend. Assigning a new
 * value to sizeAdd or sizeMulti requests a relayout. onMeasure then passes both incoming specs
 * through ViewMeasureUtils.computeMeasure with those two values before WebImageView measures.
 */
package com.live.voicebar.voicelive.ui.view.common

import android.content.Context
import android.util.AttributeSet
import com.live.voicebar.voicelive.extra_ref.uisupport.weight.WebImageView
import unnamed.ViewMeasureUtils

class ResizeWebImageView : WebImageView {

    var sizeAdd = 0
        set(value) {
            // Only a changed value requests layout, so assigning the same number again costs no
            // measure pass.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var sizeMulti = 1f
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var realWidthMeasureSpec = widthMeasureSpec
        var realHeightMeasureSpec = heightMeasureSpec
        // scale both specs only when a multiplier or an addend is set
        if (sizeMulti != 1f || sizeAdd != 0) {
            realWidthMeasureSpec = ViewMeasureUtils.computeMeasure(
                this, realWidthMeasureSpec, sizeMulti, sizeAdd
            )
            realHeightMeasureSpec = ViewMeasureUtils.computeMeasure(
                this, realHeightMeasureSpec, sizeMulti, sizeAdd
            )
        }
        // With the defaults of 1f and 0, the specs reach WebImageView unchanged.
        super.onMeasure(realWidthMeasureSpec, realHeightMeasureSpec)
    }
}
