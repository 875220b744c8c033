/*
 * Builds ACTION_SEND intents and opens them through a chooser: one sends plain text with an
 * optional subject, the other writes a bitmap to a cache file and sends it as a FileProvider
 * content URI.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import java.io.File

/** Shares a link or a picture through the system's share sheet. */
object ShareHelper {

    @JvmStatic
    fun share(activity: Activity, url: String, shareTitle: String? = null) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // With title "Hi" and url "u" the text is "Hi u"; with a null or empty title it is
            // just "u".
            putExtra(Intent.EXTRA_TEXT, if (shareTitle.isNullOrEmpty()) url else "$shareTitle $url")
            if (!shareTitle.isNullOrEmpty()) putExtra(Intent.EXTRA_SUBJECT, shareTitle)
        }
        activity.startActivity(Intent.createChooser(intent, shareTitle))
    }

    /** Writes [image] as a PNG to the cache and shares it with [text]. */
    @JvmStatic
    fun share(activity: Activity, image: Bitmap, text: String) {
        // The file name never changes, so each share overwrites the previous image.
        val file = File(activity.cacheDir, "share_image.png")
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, text)
            // Without this flag the receiving app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
