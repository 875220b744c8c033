package unnamed

import android.app.Activity

/** Lets go of what a closing screen still holds: the keyboard and the focused input. */
object ActivityCleanup {
    @JvmStatic
    fun release(activity: Activity) {
        KeyboardUtils.hide(activity)
        activity.currentFocus?.clearFocus()
    }
}
