/*
 * A ProgressBar whose indeterminate drawable can be recolored: setColorFilter mutates the drawable
 * so the tint stays off other users of its shared state, then applies the color with SRC_IN.
 */
package com.live.voicebar.album.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.widget.ProgressBar

class ColorProgressBar : ProgressBar {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setColorFilter(color: Int) {
        val progress = indeterminateDrawable.mutate()
        progress.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        indeterminateDrawable = progress
    }
}
