package unnamed

/** Callbacks of a recording or playback in progress. */
object AudioPlayback {
    interface ProgressListener {
        /** [progress]: the level or position reached, 0..100. */
        fun onProgress(progress: Int)

        /** [duration]: milliseconds recorded or played so far. */
        fun onDuration(duration: Long)
    }
}
