package unnamed

import android.app.Activity
import android.os.Build

/** While media is dragged, the viewer turns translucent so the page below it shows through. */
object MediaDragHelper {
    fun onDragStart(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.setTranslucent(true)
    }

    fun onDragEnd(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) activity.setTranslucent(false)
    }
}
