/*
 * Returns a new list of the video's sources, or of its h265Sources only when sources is null. An
 * empty but non-null sources list gets no fallback, null entries are kept, and an empty list comes
 * back when both are null.
 */
package unnamed

import com.live.voicebar.api.entity.Video
import com.live.voicebar.api.entity.VideoSource

fun collectSources(videos: Video): List<VideoSource?> {
    val sources = ArrayList<VideoSource?>()
    val sourcesTmp: List<VideoSource?>? = videos.sources
    if (sourcesTmp != null) {
        sources.addAll(sourcesTmp)
    } else {
        val h265Tmp = videos.h265Sources
        if (h265Tmp != null) {
            sources.addAll(h265Tmp)
        }
    }
    return sources
}
