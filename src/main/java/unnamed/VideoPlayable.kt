package unnamed

import com.live.voicebar.api.entity.Post

/**
 * A feed holder with a video that [AutoPlayDispatcher] may start and pause.
 */
interface VideoPlayable {
    /** Whether the holder's post starts by itself when it scrolls into view. */
    fun isAutoPlayable(data: Post): Boolean

    fun onPostUpdated(data: Post)

    /** Pauses the video; true when the holder handled it. */
    fun onPausePlay(position: Int): Boolean

    /** Starts or resumes the video; true when the holder handled it. */
    fun onResumePlay(position: Int): Boolean

    /** The holder became the dispatcher's play target at [position]. */
    fun onPositionChanged(position: Int) {
    }
}
