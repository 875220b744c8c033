package unnamed

import android.graphics.Bitmap

/** A drawable that draws from a bitmap it can hand out: the frame it shows now. */
interface BitmapSourceDrawable {
    fun currentBitmap(): Bitmap?
}
