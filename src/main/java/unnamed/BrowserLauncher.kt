package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri

/** Opens a web link in the app's browser page: [launch] hands the page's link to the opener. */
object BrowserLauncher {
    /** The link the browser page loads for [url]. */
    @JvmStatic
    fun buildUrl(context: Context, url: String): Uri = Uri.parse(url.trim())

    /** Calls [open] with the activity and [uri]; a blank link ([url]) opens nothing. */
    @JvmStatic
    fun launch(activity: Activity, uri: Uri, url: String, open: (Activity, Uri) -> Unit) {
        if (url.isBlank() || uri.toString().isBlank()) return
        open(activity, uri)
    }
}
