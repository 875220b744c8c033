package unnamed

import android.view.View

/** Scales a measure spec's size by a ratio, keeping its mode. */
object ViewScaler {
    @JvmStatic
    fun scale(view: View, measureSpec: Int, ratio: Float): Int = scaleMeasureSpec(view, measureSpec, ratio, 0)
}
