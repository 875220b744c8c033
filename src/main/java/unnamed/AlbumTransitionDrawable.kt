package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.live.voicebar.album.views.AlbumTransitionManager

/**
 * Drawn over the album grid while its column count changes: each picture's snapshot moves and
 * scales from its cell in the old grid to its cell in the new one as the progress goes 0 to 1.
 */
class AlbumTransitionDrawable : Drawable() {
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val dst = Rect()
    private var fromList: List<AlbumTransitionManager.TransitionItem> = emptyList()
    private var toList: List<AlbumTransitionManager.TransitionItem> = emptyList()
    private var progress = 0f

    fun setLists(from: List<AlbumTransitionManager.TransitionItem>, to: List<AlbumTransitionManager.TransitionItem>) {
        fromList = from
        toList = to
        invalidateSelf()
    }

    fun setProgress(value: Float) {
        progress = value
        invalidateSelf()
    }

    fun clear() {
        fromList = emptyList()
        toList = emptyList()
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        for (to in toList) {
            // A picture not in the old grid grows in place.
            val from = fromList.find { it.imageId == to.imageId } ?: to
            val bitmap = to.bitmap ?: from.bitmap ?: continue
            val left = lerp(from.left, to.left)
            val top = lerp(from.top, to.top)
            dst.set(left, top, left + lerp(from.imageWidth, to.imageWidth), top + lerp(from.imageHeight, to.imageHeight))
            canvas.drawBitmap(bitmap, null, dst, paint)
        }
    }

    private fun lerp(from: Int, to: Int): Int = (from + (to - from) * progress).toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
