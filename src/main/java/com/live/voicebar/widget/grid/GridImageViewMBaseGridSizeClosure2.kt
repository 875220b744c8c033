/*
 * Acts as a plain () -> Int. Each call recomputes from system display metrics, ignoring app
 * density overrides.
 */
package com.live.voicebar.widget.grid

import android.content.res.Resources
import android.util.TypedValue

/**
 * Base grid size: 80dp converted to pixels.
 */
internal object GridImageViewMBaseGridSizeClosure2 : () -> Int {
    override fun invoke(): Int {
        // toInt truncates: 80dp at density 1.33 is 106.4, giving 106.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 80f, Resources.getSystem().displayMetrics
        ).toInt()
    }
}
