package unnamed

import com.live.voicebar.api.entity.Media

/** The width of the media in pixels: the video's for a video, else the original image's. */
val Media.width: Int
    get() = video?.width ?: image?.origin?.width ?: 0

fun Media.width(): Int = width
