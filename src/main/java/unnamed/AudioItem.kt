package unnamed

/** One sound to play: the file path or URL in [path], and [time], when it was made. */
data class AudioItem(val path: String?, val time: Long)
