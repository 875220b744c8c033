package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Media
import com.live.voicebar.util.download.DownloadInfo

/** Saves one media of a post into the gallery: a video's first source, else the original image. */
class MediaDownloadTask(private val media: Media) : MediaDownloadInfo() {
    override fun getUrl(): String =
        if (media.isVideo()) media.getVideoSources()?.firstOrNull().firstUrl() else media.cachePath.toString()

    override fun getFileType(): DownloadInfo.FileType =
        if (media.isVideo()) DownloadInfo.FileType.VIDEO else DownloadInfo.FileType.IMAGE

    // The extension is replaced by the real one once the file is down (DownloadManager.renameDownloadedFile).
    override fun getFileName(): String =
        media.extra?.mediaName?.takeIf { it.isNotEmpty() } ?: "media_${media.id}.${if (media.isVideo()) "mp4" else "jpg"}"
}

/** Where the media's full image is read from: its original url, or a local file or content uri. */
val Media.cachePath: Uri
    get() = MediaUri.imageUri(this)

/** Whether the media's image is on this device already (no http url). */
val Media.isLocal: Boolean
    get() = cachePath.scheme.let { it != null && !it.startsWith("http") }
