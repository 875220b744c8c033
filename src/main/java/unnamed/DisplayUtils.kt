/*
 * Converts dp to whole pixels and reads screen metrics. Every dp helper and the dp extensions in
 * this file end in DisplayUtils.dpToPx, which uses the system display metrics. Only the dp2px
 * overloads use the metrics of a Resources the caller passes in. The colour and status-bar helpers
 * are thin aliases over other members.
 */
package unnamed

import android.app.Activity
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlin.math.roundToInt

/** dp to px with the system's display metrics. */
object DisplayUtils {
    /**
     * The result is rounded to the nearest pixel, with ties going up. For example, 1.5dp at
     * density 3.0 gives 4.5, which becomes 5; 1dp at density 1.5 gives 1.5, which becomes 2.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).roundToInt()

    /**
     * Uses the given Resources' metrics rather than the system's, so it follows that Resources'
     * configuration.
     */
    @JvmStatic
    fun dp2px(resources: Resources, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).roundToInt()

    /**
     * Widens the Int and delegates, so the rounding matches the Float overload.
     */
    @JvmStatic
    fun dp2px(resources: Resources, dp: Int): Int = dp2px(resources, dp.toFloat())
}

object DimenUtils {
    @JvmStatic fun dp(dp: Float): Int = DisplayUtils.dpToPx(dp)
    @JvmStatic fun dpToPx(dp: Float): Int = DisplayUtils.dpToPx(dp)
}

/**
 * Top-level form of the same conversion, for callers without a Float receiver.
 */
fun dp(value: Float): Int = DisplayUtils.dpToPx(value)

/** The value in dp as whole pixels. */
val Float.dp: Int
    get() = DisplayUtils.dpToPx(this)

/**
 * The JVM name keeps this function from clashing with the dp property getter in Java callers.
 */
@JvmName("dpOf")
fun Float.dp(): Int = DisplayUtils.dpToPx(this)

fun getColor(@ColorRes id: Int): Int = ColorResolver.getColor(id)

@JvmName("colorOf")
fun Int.getColor(): Int = ColorResolver.getColor(this)

@JvmName("statusBarHeightOf")
fun Fragment.getStatusBarHeight(): Int = statusBarHeight

fun getStatusBarHeight(fragment: Fragment): Int = fragment.statusBarHeight

/** Width and height of the screen in pixels. */
@JvmName("screenSizeOf")
fun Activity.getScreenSize(): Pair<Int, Int> {
    val metrics = resources.displayMetrics
    return metrics.widthPixels to metrics.heightPixels
}

/**
 * Returns (widthPixels, heightPixels) taken from the activity's own resources.
 */
fun getScreenSize(activity: Activity): Pair<Int, Int> = activity.getScreenSize()
