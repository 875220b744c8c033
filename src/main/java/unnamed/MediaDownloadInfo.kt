package unnamed

import com.live.voicebar.util.download.DownloadInfo

/** A picture or video of a post to save into the gallery folders. */
abstract class MediaDownloadInfo : DownloadInfo {
    override fun getApkName(): String = getFileName()
}
