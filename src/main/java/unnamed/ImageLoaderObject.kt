package unnamed

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.norlavio.mojito.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.MessageDigest

/** Image loads under the names the screens call them by (see ImageLoader.kt). */
object ImageLoader {
    @JvmStatic
    fun load(view: ImageView, uri: Uri?, placeholder: Int = R.drawable.image_placeholder, error: Int = placeholder, extra: Int = 0) {
        if (uri == null) {
            view.setImageResource(placeholder)
            return
        }
        view.loadImageUri(uri, placeholder, error, extra)
    }

    @JvmStatic
    fun load(view: ImageView, url: String?, placeholder: Int = R.drawable.image_placeholder, error: Int = placeholder) {
        if (url.isNullOrEmpty()) {
            view.setImageResource(placeholder)
            return
        }
        view.loadImageFromString(url, placeholder, error)
    }

    /**
     * Downloads the url into Glide's disk cache and hands back the local file's path, on the main
     * thread, while current() still gives something (the item the download was for).
     */
    @JvmStatic
    fun resolveUrl(url: String?, onResolved: (String) -> Unit, current: () -> Any?) {
        if (url.isNullOrEmpty()) return
        val context = AppContextProvider.get()
        AppScopes.main().launch {
            val file = withContext(Dispatchers.IO) {
                runCatching { Glide.with(context).downloadOnly().load(url).submit().get() }.getOrNull()
            } ?: return@launch
            if (current() != null) onResolved(file.absolutePath)
        }
    }

    /** A cache key for an url: its MD5 in hex; null without an url. */
    @JvmStatic
    fun toCacheKey(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        return MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
