package unnamed

import android.graphics.Typeface
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/** Shared look of the voice room's gift widgets: the number typeface and the fade curve. */
object LiveStyle {
    /** The typeface of gift counts. */
    val typeface: Typeface
        get() = Typeface.DEFAULT_BOLD

    fun interpolator(): Interpolator = DecelerateInterpolator()
}
