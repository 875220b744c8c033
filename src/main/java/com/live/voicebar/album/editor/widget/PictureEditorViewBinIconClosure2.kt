/*
 * Loads the editor's delete icon drawable with the view's resources and context theme and converts
 * it to a bitmap, returning null when the drawable cannot be resolved.
 */
package com.live.voicebar.album.editor.widget

import android.graphics.Bitmap
import com.norlavio.mojito.R
import androidx.core.content.res.ResourcesCompat
import unnamed.toBitmap

internal class PictureEditorViewBinIconClosure2(private val view: PictureEditorView) : () -> Bitmap? {
    override fun invoke(): Bitmap? {
        val context = view.context
        val drawable = ResourcesCompat.getDrawable(
            view.resources,
            R.drawable.ic_editor_delete,
            context.theme
        )
        return drawable?.toBitmap()
    }
}
