package unnamed

import android.animation.TimeInterpolator
import android.graphics.Color
import android.view.animation.DecelerateInterpolator

/** Shared look of the gift animations. */
object AnimConfig {
    private val decelerate = DecelerateInterpolator()

    fun interpolator(): TimeInterpolator = decelerate

    /** Outline colour of the gift count text. */
    fun strokeColor(): Int = Color.parseColor("#FF8A3C00")
}
