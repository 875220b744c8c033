package unnamed

import com.live.voicebar.util.download.DownloadInfo
import com.live.voicebar.util.download.okdownload.core.cause.EndCause
import kotlinx.coroutines.launch

/**
 * Downloads files in the background into the save folder of their type (ApkDownloadManager does
 * the transfer). The callback hears the progress, then the end: no cause and no error when the
 * file is complete.
 */
object DownloadQueue {
    @JvmStatic
    fun enqueue(info: DownloadInfo, callback: DownloadCallback?, install: Boolean) {
        val reporter = callback?.let {
            object : DownloadCallback {
                override fun taskEnd(cause: EndCause?, e: Exception?) {
                    MainHandler.post { it.taskEnd(if (cause == EndCause.COMPLETED) null else cause, e) }
                }

                override fun progress(current: Long, total: Long) {
                    MainHandler.post { it.progress(current, total) }
                }
            }
        }
        AppScopes.io().launch {
            ApkDownloadManager.download(info, reporter, install)
        }
    }
}
