package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Media

/** The uris of a post's media: the full image, its thumbnail, and whether it is a video. */
object MediaUri {
    @JvmStatic
    fun imageUri(media: Media?): Uri =
        media?.image?.origin?.url?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

    @JvmStatic
    fun thumbnailUri(media: Media?): Uri =
        media?.image?.small?.url?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

    @JvmStatic fun toUri(media: Media?): Uri = imageUri(media)
    @JvmStatic fun fromMedia(media: Media?): Uri = imageUri(media)

    @JvmStatic fun isVideo(media: Media?): Boolean = media?.type == "video"
}
