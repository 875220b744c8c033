package unnamed

import com.live.voicebar.api.entity.Media
import com.live.voicebar.api.entity.VideoSource

/** The video's sources (h264 first, else h265), or null for a media without video. */
fun Media.getVideoSources(): List<VideoSource?>? = video?.let { collectSources(it) }

/** The first url of a source, or "" when there is none. */
fun VideoSource?.firstUrl(): String = this?.urls?.firstOrNull()?.url ?: ""

/** A media the server typed "video" (the uploader types by mime: "video", "gif", "img"). */
fun Media.isVideo(): Boolean = MediaUri.isVideo(this)
