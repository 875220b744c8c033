package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment

/** The status bar's height and the top paddings and margins that keep views below it. */
object StatusBarUtils {
    @JvmStatic fun getStatusBarHeight(activity: Activity): Int = activity.statusBarHeight
    @JvmStatic fun getStatusBarHeight(fragment: Fragment): Int = fragment.statusBarHeight
    @JvmStatic fun statusBarHeight(fragment: Fragment): Int = fragment.statusBarHeight

    @JvmStatic
    fun setPaddingTop(view: View, top: Int) {
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic fun applyStatusBarPadding(view: View, top: Int) = setPaddingTop(view, top)
    @JvmStatic fun applyTopPadding(view: View, top: Int) = setPaddingTop(view, top)

    @JvmStatic
    fun setTopMargin(view: View, top: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = top
        view.layoutParams = params
    }
}

/** The same helpers under the name other screens use. */
object StatusBarHelper {
    @JvmStatic fun getStatusBarHeight(fragment: Fragment): Int = fragment.statusBarHeight
    @JvmStatic fun getStatusBarHeight(context: Context): Int = context.statusBarHeight

    /** Pads [view] by the status bar's [height]. */
    @JvmStatic fun statusBar(view: View, height: Int) = StatusBarUtils.setPaddingTop(view, height)
    @JvmStatic fun dpToPx(dp: Float): Int = DisplayUtils.dpToPx(dp)

    /** Dark status bar icons when [dark], light ones otherwise. */
    @JvmStatic
    fun setStatusBarDarkMode(activity: Activity, dark: Boolean) {
        val window = activity.window ?: return
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = dark
    }
}
