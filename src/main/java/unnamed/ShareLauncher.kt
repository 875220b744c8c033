package unnamed

import com.linkedin.urls.Url
import com.live.voicebar.ui.publish.crawler.ShareType

/** What another app shared, handed to SharePublisher (the publisher) in the deep-link entry's terms. */
object ShareLauncher {

    @JvmStatic
    fun share(activity: HostActivity, url: String = "", text: String = "", shareType: ShareType) {
        SharePublisher.share(activity, url, text, shareType)
    }

    /** Lets the user pick one of several links to share; onDone runs after the pick. */
    @JvmStatic
    fun shareMultiple(activity: HostActivity, urls: List<Url>, onDone: () -> Unit) {
        SharePublisher.selectAndShare(activity, urls, onDone)
    }
}
