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

fun Media.imageUri(): Uri = imageUri
