package unnamed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A view that drifts once across the screen along a line, one step a frame ([move]). It is laid
 * out at the horizontal centre; [progress] runs from 0 (entering) to 1 (gone) and [xOffset] is the
 * distance it has covered from the side it entered.
 */
open class MovableView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    var index = 0
        private set

    var progress = 0f
        private set

    var xOffset = 0f
        private set

    private var screenWidth = 0f
    private var yOffset = 0f
    private var leftToRight = true
    private var speedFactor = 1f

    fun setup(index: Int, screenWidth: Float, yOffset: Float, direction: Boolean, speedFactor: Float) {
        this.index = index
        this.screenWidth = screenWidth
        this.yOffset = yOffset
        this.leftToRight = direction
        this.speedFactor = speedFactor
        progress = 0f
        apply()
    }

    /** Starts the view part of the way along its line. */
    fun setStartProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        apply()
    }

    /** One frame's step. */
    fun move() {
        progress = (progress + speedFactor * frameInterval() / CROSSING_MILLIS).coerceAtMost(1f)
        apply()
    }

    fun reset() {
        progress = 0f
        xOffset = 0f
        translationX = 0f
        translationY = 0f
        alpha = 1f
        onReset()
    }

    protected open fun onReset() {
    }

    protected open fun onMoveProgress(progress: Float) {
    }

    private fun apply() {
        xOffset = progress * screenWidth
        // Laid out at the centre: the line runs from half a screen before it to half a screen past it.
        translationX = if (leftToRight) xOffset - screenWidth / 2 else screenWidth / 2 - xOffset
        translationY = yOffset
        onMoveProgress(progress)
    }

    companion object {
        // At speed factor 1 a view crosses the screen in 20 s.
        private const val CROSSING_MILLIS = 20000f

        /** The time between two steps, one frame at 60 fps. */
        @JvmStatic
        fun frameInterval(): Long = 16L
    }
}
