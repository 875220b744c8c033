/*
 * Frame container whose width measure spec is passed through fitSpec with maxWidth before normal
 * measuring.
 */
package com.live.voicebar.voicelive.ui.view.giftplay

import android.content.Context
import android.util.AttributeSet
import unnamed.BaseFrameLayout
import unnamed.fitSpec

class LiveAnimContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseFrameLayout(context, attrs, defStyle) {

    var maxWidth: Int = 0
        set(value) {
            // Relayout is requested only when the value actually changes.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var loadWidthMeasureSpec = fitSpec(widthMeasureSpec, maxWidth)
        // Only the width spec is changed; the height spec is passed through unchanged.
        super.onMeasure(loadWidthMeasureSpec, heightMeasureSpec)
    }

}
