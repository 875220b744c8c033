package unnamed

import com.live.voicebar.api.entity.Media

/** The width of the media in pixels: the video's for a video, else the original image's. */
val Media.width: Int
    get() = video?.width ?: image?.origin?.width ?: 0

fun Media.width(): Int = width

/** The video's length in seconds (0 for a picture). */
fun Media.durationSeconds(): Long = video?.duration ?: 0L

/** A picture more than 2.5 times as tall as wide, shown with the long-image badge. */
fun Media.isLongImage(): Boolean = !MediaUri.isVideo(this) && width > 0 && height * 1f / width > 2.5f

fun Media.isGif(): Boolean = type == ImgFormats.gif()

/** An animated picture whose address is a GIF although its type says otherwise. */
fun Media.isAnimated(): Boolean = image?.origin?.url?.endsWith(".gif", ignoreCase = true) == true
