/*
 * Animates a set of images between two layouts. setLists stores the start and end frames, and each
 * setProgress call stores the fraction and invalidates. draw then places every start item at the
 * point between its own frame and that of the end item with the same imageId. Items with no
 * partner are not drawn, nor are items lying wholly below the bounds, or wholly above the top, in
 * both layouts. Alpha and the color filter are kept on paint, and getOpacity is derived from
 * paint's alpha.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.live.voicebar.album.views.AlbumTransitionManager

/**
 * Draws each image moving from its fromList frame to the toList frame with the same imageId, by
 * linear interpolation on progress.
 */
class AlbumTransitionDrawable : Drawable() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var fromList: List<AlbumTransitionManager.TransitionItem> = ArrayList()
    var toList: List<AlbumTransitionManager.TransitionItem> = ArrayList()
    private var progress: Float = 0f

    /**
     * Empties both lists and resets progress to 0; going through setProgress also triggers a
     * redraw.
     */
    fun clear() {
        setLists(emptyList(), emptyList())
        setProgress(0F)
    }

    /**
     * Only swaps the lists; nothing is redrawn until setProgress or another invalidate follows.
     */
    fun setLists(
        beforeList: List<AlbumTransitionManager.TransitionItem>,
        afterList: List<AlbumTransitionManager.TransitionItem>
    ) {
        fromList = beforeList
        toList = afterList
    }

    fun setProgress(value: Float) {
        this.progress = value
        invalidateSelf() // 触发重绘
    }

    /**
     * Reused for every item of every frame instead of allocating a rectangle per draw.
     */
    val destRect = RectF()

    override fun draw(canvas: Canvas) {
        fromList.filterNotNull().forEach { item ->
            val toItem = toList.firstOrNull { it.imageId == item.imageId } ?: return@forEach

            val fromTop = item.top
            val toTop = toItem.top

            // 越界过滤
            val allFromBelow = fromTop > bounds.height()
            val allToBelow = toTop > bounds.height()
            // With a bounds height of 1000, tops of 1200 and 1100 skip the item, but 1200 and 500
            // draw it because it crosses into view.
            if ((allFromBelow && allToBelow) || (fromTop + item.imageHeight < 0 && toTop + toItem.imageHeight < 0)) return@forEach

            // progress 0 gives the start frame and 1 the end frame; a left of 0 moving to 100 at
            // progress 0.25 gives 25. progress is not clamped, so values outside 0 to 1
            // extrapolate.
            val left = item.left + (toItem.left - item.left) * progress
            val top = item.top + (toItem.top - item.top) * progress
            val width =
                item.imageWidth.toFloat() + (toItem.imageWidth.toFloat() - item.imageWidth.toFloat()) * progress
            val height =
                item.imageHeight.toFloat() + (toItem.imageHeight.toFloat() - item.imageHeight.toFloat()) * progress

            destRect.set(
                left,
                top,
                left + width,
                top + height
            )

            // The start item's whole bitmap is stretched into the interpolated rectangle; an item
            // with a null bitmap draws nothing.
            item.bitmap?.let {
                canvas.drawBitmap(it, null, destRect, null)
            }
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated(
        "Deprecated in Java", ReplaceWith(
            "PixelFormat.TRANSLUCENT",
            "android.graphics.PixelFormat"
        )
    )
    /**
     * Maps paint's alpha of 0 to TRANSPARENT, 255 to OPAQUE and anything else to TRANSLUCENT.
     */
    override fun getOpacity(): Int {
        return when (paint.alpha) {
            0 -> PixelFormat.TRANSPARENT
            255 -> PixelFormat.OPAQUE
            else -> PixelFormat.TRANSLUCENT
        }
    }

}
