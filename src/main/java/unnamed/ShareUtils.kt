package unnamed

import com.live.voicebar.ui.publish.crawler.ShareCrawlerContent

/** Reads of what another app shared into the publish page. */
object ShareUtils {
    /** True when nothing was shared: no content, or neither a URL nor a text. */
    fun isNullOrEmpty(content: ShareCrawlerContent?): Boolean =
        content == null || (content.shareURL.isEmpty() && content.shareContent.isEmpty())
}
