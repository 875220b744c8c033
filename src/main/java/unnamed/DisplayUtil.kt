package unnamed

import android.content.res.Resources
import android.util.TypedValue

object DisplayUtil {
    /** sp to px with the system's display metrics. */
    @JvmStatic
    fun spToPx(sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)
}
