package unnamed

import android.view.View
import kotlin.math.roundToInt

/** A view's width and height measure specs, adjusted together. */
class SizeSpec(var wSpec: Int = 0, var hSpec: Int = 0)

object SizeUtils {
    @JvmStatic
    fun nonNegative(value: Int): Int = if (value < 0) 0 else value
}

/** Measure-spec arithmetic for the voice room's image views. */
object ViewMeasureUtils {
    /** The spec's size times [multi] plus [add] px, in the same mode; unspecified specs stay. */
    @JvmStatic
    fun computeMeasure(view: View, measureSpec: Int, multi: Float, add: Int): Int =
        scaleMeasureSpec(view, measureSpec, multi, add)

    /**
     * Fits an image of [width] x [height] px into the specs, keeping its aspect: a bounded side
     * keeps its size and the other follows the image's proportions; with neither bounded the
     * image's own size is used.
     */
    @JvmStatic
    fun measureFixed(view: View, spec: SizeSpec, width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        val wMode = View.MeasureSpec.getMode(spec.wSpec)
        val hMode = View.MeasureSpec.getMode(spec.hSpec)
        val w = View.MeasureSpec.getSize(spec.wSpec)
        val h = View.MeasureSpec.getSize(spec.hSpec)
        when {
            wMode == View.MeasureSpec.EXACTLY && hMode != View.MeasureSpec.EXACTLY ->
                spec.hSpec = exactly(w * height / width)
            hMode == View.MeasureSpec.EXACTLY && wMode != View.MeasureSpec.EXACTLY ->
                spec.wSpec = exactly(h * width / height)
            wMode == View.MeasureSpec.UNSPECIFIED && hMode == View.MeasureSpec.UNSPECIFIED -> {
                spec.wSpec = exactly(width)
                spec.hSpec = exactly(height)
            }
            wMode != View.MeasureSpec.EXACTLY && hMode != View.MeasureSpec.EXACTLY -> {
                val ws = if (wMode == View.MeasureSpec.AT_MOST) w.toFloat() / width else 1f
                val hs = if (hMode == View.MeasureSpec.AT_MOST) h.toFloat() / height else 1f
                val scale = minOf(1f, ws, hs)
                spec.wSpec = exactly((width * scale).roundToInt())
                spec.hSpec = exactly((height * scale).roundToInt())
            }
        }
    }

    /** Makes the height follow the width at [ratioWH] (width / height) when the width is bounded. */
    @JvmStatic
    fun measureAspect(view: View, spec: SizeSpec, ratioWH: Float) {
        if (ratioWH <= 0f) return
        if (View.MeasureSpec.getMode(spec.wSpec) == View.MeasureSpec.UNSPECIFIED) return
        val w = View.MeasureSpec.getSize(spec.wSpec)
        spec.wSpec = exactly(w)
        spec.hSpec = exactly((w / ratioWH).roundToInt())
    }

    private fun exactly(size: Int): Int = View.MeasureSpec.makeMeasureSpec(size.coerceAtLeast(0), View.MeasureSpec.EXACTLY)
}
