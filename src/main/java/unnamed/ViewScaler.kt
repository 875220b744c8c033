package unnamed

import android.view.View
import kotlin.math.roundToInt

/** Scales a measure spec's size by a ratio, keeping its mode. */
object ViewScaler {
    @JvmStatic
    fun scale(view: View, measureSpec: Int, ratio: Float): Int {
        val mode = View.MeasureSpec.getMode(measureSpec)
        if (mode == View.MeasureSpec.UNSPECIFIED) return measureSpec
        val size = (View.MeasureSpec.getSize(measureSpec) * ratio).roundToInt().coerceAtLeast(0)
        return View.MeasureSpec.makeMeasureSpec(size, mode)
    }
}
