package unnamed

import android.view.View
import android.view.View.MeasureSpec

/** A width and a height measure spec, worked on together and reused across measures. */
class MeasureSpecs(var widthSpec: Int = 0, var heightSpec: Int = 0)

/** The spec's size times multi plus add, in the same mode; an unspecified spec stays as it is. */
fun scaleMeasureSpec(view: View, spec: Int, multi: Float, add: Int): Int {
    val mode = MeasureSpec.getMode(spec)
    if (mode == MeasureSpec.UNSPECIFIED) return spec
    val size = (MeasureSpec.getSize(spec) * multi).toInt() + add
    return MeasureSpec.makeMeasureSpec(size.coerceAtLeast(0), mode)
}

/** Caps the spec's size at max (when max is above 0); an unspecified spec becomes at most max. */
fun fitSpec(spec: Int, max: Int): Int {
    if (max <= 0) return spec
    val mode = MeasureSpec.getMode(spec)
    if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
    return MeasureSpec.makeMeasureSpec(minOf(MeasureSpec.getSize(spec), max), mode)
}

/** Makes the specs exact at the given content size, scaled down into the room the specs allow. */
fun measureBySize(view: View, specs: MeasureSpecs, width: Int, height: Int) {
    if (width <= 0 || height <= 0) return
    measureByAspectRatio(view, specs, width.toFloat() / height)
    // Without any bound on either side the content's own size is used.
    if (MeasureSpec.getMode(specs.widthSpec) == MeasureSpec.UNSPECIFIED &&
        MeasureSpec.getMode(specs.heightSpec) == MeasureSpec.UNSPECIFIED
    ) {
        specs.widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        specs.heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    }
}

/**
 * Makes the specs exact at width / height = ratio: an exact side keeps its size and the other
 * follows; otherwise the largest size that fits the bounds is taken.
 */
fun measureByAspectRatio(view: View, specs: MeasureSpecs, ratio: Float) {
    if (ratio <= 0f) return
    val wMode = MeasureSpec.getMode(specs.widthSpec)
    val hMode = MeasureSpec.getMode(specs.heightSpec)
    val wSize = MeasureSpec.getSize(specs.widthSpec)
    val hSize = MeasureSpec.getSize(specs.heightSpec)
    val width: Int
    val height: Int
    when {
        wMode == MeasureSpec.EXACTLY -> {
            width = wSize
            height = (wSize / ratio).toInt()
        }
        hMode == MeasureSpec.EXACTLY -> {
            height = hSize
            width = (hSize * ratio).toInt()
        }
        wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST -> {
            if (wSize / ratio <= hSize) {
                width = wSize
                height = (wSize / ratio).toInt()
            } else {
                height = hSize
                width = (hSize * ratio).toInt()
            }
        }
        wMode == MeasureSpec.AT_MOST -> {
            width = wSize
            height = (wSize / ratio).toInt()
        }
        hMode == MeasureSpec.AT_MOST -> {
            height = hSize
            width = (hSize * ratio).toInt()
        }
        else -> return
    }
    specs.widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
    specs.heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
}
