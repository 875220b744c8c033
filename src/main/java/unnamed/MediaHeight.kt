package unnamed

import android.net.Uri
import com.live.voicebar.api.entity.Media

/** The height of the media in pixels: the video's for a video, else the original image's. */
val Media.height: Int
    get() = video?.height ?: image?.origin?.height ?: 0

fun Media.height(): Int = height

/** The original image of the media (for a video, its cover); Uri.EMPTY without one. */
val Media.imageUri: Uri
    get() = (image?.origin ?: image?.small)?.url?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) } ?: Uri.EMPTY

fun Media?.imageUri(): Uri = this?.imageUri ?: Uri.EMPTY

/**
 * What the loader shows for the media in its small form: a video's address (its first source),
 * else the small image; null without either.
 */
fun Media?.videoUri(): Uri? =
    (this?.video?.sources?.firstOrNull()?.urls?.firstOrNull()?.url ?: this?.image?.small?.url)
        ?.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) }
