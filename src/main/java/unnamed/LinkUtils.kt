package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.live.voicebar.api.entity.Link

/** Links of posts and tasks: their cover image, and opening them in the app that handles them. */
object LinkUtils {
    /** The link's thumbnail, or Uri.EMPTY without one. */
    @JvmStatic
    fun imageUri(link: Link?): Uri = link?.thumbUrl?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) } ?: Uri.EMPTY

    /** The url trimmed, with https added when it has no scheme. */
    @JvmStatic
    fun resolveLink(context: Context, url: String): String {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return trimmed
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty()) "https://$trimmed" else trimmed
    }

    /**
     * Opens a link that is no web page (an app's own scheme) in the app that handles it; true when
     * one was started. Web pages are left to the caller's browser.
     */
    @JvmStatic
    fun tryOpenLink(context: Context, resolvedUrl: String, url: String): Boolean {
        val uri = Uri.parse(resolvedUrl)
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme == "http" || scheme == "https") return false
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (ContextUtils.findActivity(context) == null) intent.addNewTaskFlag()
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
