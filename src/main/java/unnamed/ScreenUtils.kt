/*
 * Reads screen sizes, status bar height, orientation and dp-to-pixel conversions. Most methods
 * forward to activity or fragment extension properties or to DisplayUtils.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.Fragment

/** Screen sizes, orientation and dp in pixels, from the display metrics. */
object ScreenUtils {
    /**
     * Both getScreenSize and screenSize return the same pair from the activity.
     */
    @JvmStatic fun getScreenSize(activity: Activity): Pair<Int, Int> = activity.getScreenSize()
    @JvmStatic fun screenSize(activity: Activity): Pair<Int, Int> = activity.getScreenSize()
    @JvmStatic fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    @JvmStatic fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    /**
     * Reads the system resources instead of an app context, so no context is needed.
     */
    @JvmStatic fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
    @JvmStatic fun statusBarHeight(activity: Activity): Int = activity.statusBarHeight
    @JvmStatic fun statusBarHeight(fragment: Fragment): Int = fragment.statusBarHeight
    /**
     * Returns the application context's Configuration.ORIENTATION_* value, which may differ from a
     * single activity's.
     */
    @JvmStatic fun getOrientation(): Int = AppContextProvider.get().resources.configuration.orientation
    /**
     * dp2px and dp are the same conversion.
     */
    @JvmStatic fun dp2px(dp: Float): Int = DisplayUtils.dpToPx(dp)
    @JvmStatic fun dp(dp: Float): Int = DisplayUtils.dpToPx(dp)
}
