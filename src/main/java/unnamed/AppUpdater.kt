package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Takes the member to the app's page in the store, where a newer version can be installed. */
object AppUpdater {
    @JvmStatic
    fun update(activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app on the device: nothing to open.
        }
    }
}
