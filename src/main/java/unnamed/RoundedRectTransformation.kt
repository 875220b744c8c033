/*
 * A Glide transformation that copies the picture into a pooled bitmap of the same size and strokes
 * a rectangle border onto it. Equality, hashCode and the disk cache key all include the colour and
 * width, so pictures with different borders are cached apart.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Draws a border of the given colour and width (in pixels) inside the edges of a picture. */
class RoundedRectTransformation(private val color: Int, private val width: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // A width of 0 or less draws no border and returns the input bitmap itself.
        if (width <= 0) return toTransform
        // The result keeps the source's size and ignores outWidth and outHeight; a source with a
        // null config gets ARGB_8888.
        val result = pool.get(toTransform.width, toTransform.height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = width.toFloat()
            this.color = this@RoundedRectTransformation.color
        }
        // A stroke is centred on its line, so the rectangle is inset by half the width. With width
        // 4, the rect runs from 2 to w−2 and the stroke covers pixels 0 to 4 inside the edge.
        val half = width / 2f
        canvas.drawRect(half, half, toTransform.width - half, toTransform.height - half, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key must change with colour and width, or Glide would reuse a cached picture with a
        // different border.
        messageDigest.update("RoundedRectTransformation($color,$width)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedRectTransformation && other.color == color && other.width == width

    override fun hashCode(): Int = 31 * color + width
}
