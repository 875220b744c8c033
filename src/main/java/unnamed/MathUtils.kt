package unnamed

import kotlin.math.roundToInt

/** Bounds and rounding for sizes and counts. */
object MathUtils {
    @JvmStatic fun coerceAtMost(value: Int, max: Int): Int = value.coerceAtMost(max)
    @JvmStatic fun coerceAtLeast(value: Int, min: Int): Int = value.coerceAtLeast(min)
    @JvmStatic fun atLeast(value: Long, min: Long): Long = value.coerceAtLeast(min)

    /** [value], but no more than [max]. */
    @JvmStatic fun limit(value: Int, max: Int): Int = value.coerceAtMost(max)
    @JvmStatic fun clampMax(value: Float, max: Float): Float = value.coerceAtMost(max)
    @JvmStatic fun max(a: Long, b: Long): Long = maxOf(a, b)
    @JvmStatic fun min(a: Int, b: Int): Int = minOf(a, b)

    /** Rounded to the nearest whole number, kept as a float for drawing. */
    @JvmStatic fun round(value: Float): Float = value.roundToInt().toFloat()
    @JvmStatic fun roundToInt(value: Float): Int = value.roundToInt()
}
