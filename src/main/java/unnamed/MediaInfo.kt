package unnamed

/** Size, length (seconds) and rotation (degrees) of an uploaded image, video or audio file. */
data class MediaInfo(
    val width: Int,
    val height: Int,
    val duration: Long,
    val rotation: Int,
)
