package unnamed

/**
 * The post c_type the emotion feed asks the server for (sent as sup_c_type), and that its Post
 * button publishes: an emotion record, apart from the default plain post.
 */
object SupCType {
    fun value(): Long = DefaultPostType.value() + 1
}
