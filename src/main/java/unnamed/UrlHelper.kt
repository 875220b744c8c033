package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.net.URISyntaxException

/** Links a page opens that belong to an installed app rather than to the web view. */
object UrlHelper {
    private val webSchemes = setOf("http", "https", "file", "about", "javascript", "data", "blob")

    private fun toIntent(url: String): Intent? = try {
        Intent.parseUri(url, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE).apply {
            component = null
            selector = null
        }
    } catch (e: URISyntaxException) {
        null
    }

    /** The link to hand to an app: [url] when it is no web link and an installed app takes it, else "". */
    fun resolveUrl(context: Context, url: String): String {
        val scheme = Uri.parse(url).scheme?.lowercase() ?: return ""
        if (scheme in webSchemes) return ""
        val intent = toIntent(url) ?: return ""
        return if (intent.resolveActivity(context.packageManager) != null) url else ""
    }

    /** Opens [target] (resolved from the page link [url]) in its app; false when no app took it. */
    fun tryOpenApp(context: Context, target: String, url: String): Boolean {
        val intent = toIntent(target) ?: return false
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** An icon link as an image url; null for an empty one. */
    fun toImageUrl(url: String): String? = url.takeIf { it.isNotBlank() }
}
