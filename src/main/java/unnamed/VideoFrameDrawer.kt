/*
 * Works out the canvas scaling for a video entity and selects which sprite images are visible at a
 * given frame index.
 */
package unnamed

import android.graphics.Canvas
import android.widget.ImageView

open class VideoFrameDrawer(val videoItem: VideoEntity) {
    val renderer = FrameScaler()

    /**
     * Only passes the canvas size and the video size to renderer.performScaleType. Subclasses can
     * override this to do the actual drawing.
     */
    open fun draw(canvas: Canvas, index: Int, scaleType: ImageView.ScaleType) {
        renderer.performScaleType(
            canvas.width,
            canvas.height,
            videoItem.videoSize().width().toFloat(),
            videoItem.videoSize().height().toFloat(),
            scaleType
        )
    }

    /**
     * Results keep the order of sprites. A sprite is dropped when the index is outside its frame
     * list. For example, index 5 on a sprite with 3 frames gives no entry.
     */
    fun getFrameImages(frameIndex: Int): List<SpriteImage> {
        return videoItem.sprites().map {
            var frame: FrameEntity? = null
            if (frameIndex >= 0 && frameIndex < it.frames().size) {
                // frames with no visible alpha are skipped
                if (it.frames()[frameIndex].alpha() > 0.0) {
                    frame = it.frames()[frameIndex]
                }
            }
            return@map frame?.let { it1 -> SpriteImage(it.imageKey(), it1) }
        }.filterNotNull()
    }

    inner class SpriteImage(val imageKey: String?, val frameEntity: FrameEntity)
}
