package unnamed

import kotlin.math.roundToLong

object TimeUtil {
    /** Seconds rounded to the nearest whole second. */
    fun roundSeconds(seconds: Float): Long = seconds.roundToLong()
}
