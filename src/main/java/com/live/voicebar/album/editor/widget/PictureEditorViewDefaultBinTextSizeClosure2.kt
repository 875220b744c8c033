/*
 * Converts 12 dp to pixels using the system display metrics, so a screen density of 3.0 yields 36
 * pixels.
 */
package com.live.voicebar.album.editor.widget

import android.content.res.Resources
import android.util.TypedValue

internal object PictureEditorViewDefaultBinTextSizeClosure2 : () -> Float {
    override fun invoke(): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12F,
            Resources.getSystem().displayMetrics
        )
    }
}
