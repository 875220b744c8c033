package unnamed

/**
 * Image format names as the server writes them in a MotionImg's "fmt" field.
 */
object ImgFormats {
    fun gif(): String = "gif"

    fun webp(): String = "webp"

    fun animatedPng(): String = "apng"
}
