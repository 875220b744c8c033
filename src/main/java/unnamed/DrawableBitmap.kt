/*
 * Turns a Drawable into a Bitmap. A bitmap the drawable already holds is returned as is; otherwise
 * the drawable is rendered onto a new ARGB_8888 canvas.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(): Bitmap {
    if (this is BitmapDrawable && this.bitmap != null) {
        return this.bitmap
    } else if (this is BitmapSourceDrawable) {
        val sourceBitmap = this.currentBitmap()
        if (sourceBitmap != null) {
            return sourceBitmap
        }
    }
    // With no positive intrinsic size (for example -1), the drawable is drawn into a single pixel.
    val bitmap: Bitmap = if (intrinsicWidth > 0 && intrinsicHeight > 0) {
        Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
    } else {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
    }
    val canvas = Canvas(bitmap)
    // This changes the drawable's own bounds, so they stay sized to the bitmap after the call.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}
