package unnamed

/** Where and how a dragged picture is drawn: its box, its scale and its background's alpha. */
class ThumbState(
    var left: Float = 0f,
    var top: Float = 0f,
    var width: Float = 0f,
    var height: Float = 0f,
    var scale: Float = 1f,
    var alpha: Int = 0,
) {
    fun clone(): ThumbState = ThumbState(left, top, width, height, scale, alpha)
}
