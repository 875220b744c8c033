/*
 * Derives display size, URLs and a media type from a server image and packs them into a feed Media
 * item. Sizes fall back from the origin entry to the image's own fields. URLs fall back to an
 * empty string.
 */
package unnamed

import com.live.voicebar.api.entity.Image
import com.live.voicebar.api.entity.ImageSource
import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.ServerImage

/**
 * 原图宽高为空或为0时，使用图片自身的宽高
 */
internal val ServerImage.imageHeight: Float
    get() = (urls?.origin?.height.takeIf { it != 0 } ?: height).toFloat()

/**
 * A null or zero origin width falls back to width, so origin 0 with width 720 gives 720f.
 */
internal val ServerImage.imageWidth: Float
    get() = (urls?.origin?.width.takeIf { it != 0 } ?: width).toFloat()

/**
 * Empty string when the image, any link on the way or the URL list is null, or when the list is
 * empty.
 */
internal val ServerImage?.firstUrl
    get() = this?.urls?.origin?.urls?.firstOrNull() ?: ""

internal val ServerImage?.backupUrl
    get() = this?.urls?.aspect540?.urls?.firstOrNull() ?: ""

/**
 * Only the exact value 1 counts, and a null receiver gives false.
 */
internal val ServerImage?.isSpecialType
    get() = this?.isVideo == 1

/** The picture as a feed media item: the origin URL, the 540 one (or origin) as the small picture. */
fun ServerImage.toMedia(): Media {
    val origin = ImageSource(imageWidth.toInt(), imageHeight.toInt(), firstUrl)
    // The small picture uses the 540 URL, or the origin URL when that is empty, and it shares the
    // origin's dimensions.
    val small = ImageSource(imageWidth.toInt(), imageHeight.toInt(), backupUrl.ifEmpty { firstUrl })
    // Video takes precedence over gif, and anything else becomes img.
    val type = if (isSpecialType) "video" else if (ImgFormats.gif() == format) "gif" else "img"
    return Media(id = id, type = type, image = Image(origin = origin, small = small))
}
