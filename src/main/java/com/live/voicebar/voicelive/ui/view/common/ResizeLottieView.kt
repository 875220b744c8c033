/*
 * An animation view that scales its measure specs through ViewMeasureUtils.computeMeasure by
 * sizeMulti. A change of the factor triggers a new layout.
 */
package com.live.voicebar.voicelive.ui.view.common

import android.content.Context
import android.util.AttributeSet
import com.live.voicebar.ui.widget.SafeLottieAnimationView
import unnamed.ViewMeasureUtils

/**
 * Animation view whose measure specs are scaled by sizeMulti before the base class measures, as
 * ResizeWebImageView does for images.
 */
class ResizeLottieView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SafeLottieAnimationView(context, attrs, defStyle) {

    var sizeMulti = 1f
        set(value) {
            // Setting the same value skips requestLayout, so repeated binds cost nothing.
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // At factor 1 the specs pass through unchanged, without computeMeasure.
        if (sizeMulti == 1f) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        super.onMeasure(
            ViewMeasureUtils.computeMeasure(this, widthMeasureSpec, sizeMulti, 0),
            ViewMeasureUtils.computeMeasure(this, heightMeasureSpec, sizeMulti, 0)
        )
    }
}
