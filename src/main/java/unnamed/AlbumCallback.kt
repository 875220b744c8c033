package unnamed

import android.net.Uri
import android.webkit.MimeTypeMap
import com.bumptech.glide.signature.ObjectKey
import com.live.voicebar.api.entity.Image
import com.live.voicebar.api.entity.ImageSource
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.Video
import com.live.voicebar.api.entity.VideoSource
import com.live.voicebar.api.entity.VideoSourceUrl
import com.mitalin.album.AlbumFile
import java.io.File

/**
 * Receives what the album returns: the checked files, or the reason it was left. A callback
 * overrides one of the names; each passes the result on to the next.
 */
interface AlbumCallback<T> {
    fun onCallback(result: T) = onResult(result)
    fun onResult(result: T) = onAction(result)
    fun onAction(result: T) = onAlbumResult(result)
    fun onAlbumResult(result: T) {}
}

/** Decides which files the album offers. */
interface AlbumFileFilter {
    fun accept(albumFile: AlbumFile): Boolean
}

/** Turns local album files into the app's media and image-cache keys. */
object AlbumSignatures {
    /** A cache key that changes when the file at the path changes. */
    @JvmStatic
    fun signature(albumFile: AlbumFile): ObjectKey =
        ObjectKey("${albumFile.path}:${albumFile.lastModified}:${albumFile.size}")

    /** An album entry for a file on disk; its MIME type comes from the file extension. */
    @JvmStatic
    fun createAlbumFile(file: File): AlbumFile {
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: ""
        return AlbumFile(
            path = file.absolutePath,
            bucketName = file.parentFile?.name ?: "",
            rawMimeType = mime,
            addDate = file.lastModified() / 1000,
            size = file.length(),
            lastModified = file.lastModified(),
        )
    }

    /** A media item that shows the local file: a video for video files, else an image. */
    @JvmStatic
    fun toMedia(albumFile: AlbumFile): Media {
        val url = Uri.fromFile(File(albumFile.path)).toString()
        val source = ImageSource(albumFile.width, albumFile.height, url)
        val image = Image(origin = source, small = source)
        if (!albumFile.isVideo) {
            return Media(type = if (albumFile.isGifType) "gif" else "img", image = image)
        }
        val video = Video(
            width = albumFile.width,
            height = albumFile.height,
            duration = albumFile.duration,
            sources = listOf(VideoSource(albumFile.size, listOf(VideoSourceUrl(url)))),
        )
        return Media(type = "video", image = image, video = video)
    }
}
