package unnamed

import android.view.View

object LayoutUtils {
    /** Clips the view to its bounds rounded by radius pixels. */
    fun setCornerRadius(view: View, radius: Int) {
        view.outlineProvider = RoundRectOutlineProvider(radius.toFloat())
        view.clipToOutline = true
    }
}
