package unnamed

import android.app.Activity

/** Back on a screen opened for a result: it closes with RESULT_CANCELED, so the caller's action does not run. */
object BackPressHelper {
    fun handle(activity: Activity) {
        activity.setResult(Activity.RESULT_CANCELED)
        activity.finish()
    }
}
