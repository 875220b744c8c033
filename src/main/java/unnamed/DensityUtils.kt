package unnamed

import android.view.View

/** dp conversions and view sizing used by the voice room screens. */
object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = DisplayUtils.dpToPx(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = DisplayUtils.dpToPx(dp)

    /** Sets the view's layout height in px. */
    @JvmStatic
    fun setHeight(view: View, height: Int) {
        val lp = view.layoutParams ?: return
        if (lp.height != height) {
            lp.height = height
            view.layoutParams = lp
        }
    }
}
