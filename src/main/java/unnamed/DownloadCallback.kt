package unnamed

import com.live.voicebar.util.download.okdownload.core.cause.EndCause

/** Reports one queued download: its progress, then its end (no cause and no error on success). */
interface DownloadCallback {
    fun taskEnd(cause: EndCause?, e: Exception?)

    fun progress(current: Long, total: Long)
}
