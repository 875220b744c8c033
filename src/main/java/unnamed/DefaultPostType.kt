package unnamed

/**
 * The c_type a post gets when nothing sets one: a plain post.
 */
object DefaultPostType {
    fun value(): Long = 0L
}
