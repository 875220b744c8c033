package unnamed

import androidx.appcompat.app.AlertDialog
import com.linkedin.urls.Url
import com.live.voicebar.ui.publish.PublishPage
import com.live.voicebar.ui.publish.crawler.ShareType

/** Starts a post with shared content: a link, or a text. */
object SharePublisher {
    /** Opens the publisher with [url] (for [ShareType.SHARE_URL]) or [text] (for [ShareType.SHARE_TEXT]). */
    @JvmStatic
    fun share(activity: HostActivity, url: String, text: String, type: ShareType) {
        PublishPage.launch(activity, shareUrl = url, shareType = type, content = text)
    }

    /** Lets the member pick one of [urls] and opens the publisher with it; [onShared] follows the pick. */
    @JvmStatic
    fun selectAndShare(activity: HostActivity, urls: List<Url>, onShared: () -> Unit) {
        val items = urls.map { it.fullUrl }.toTypedArray()
        AlertDialog.Builder(activity)
            .setItems(items) { _, which ->
                share(activity, items[which], "", ShareType.SHARE_URL)
                onShared()
            }
            .create()
            .show()
    }
}
