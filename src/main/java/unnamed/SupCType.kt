package unnamed

/**
 * The post c_type the emotion feed asks the server for (sent as sup_c_type).
 */
object SupCType {
    fun value(): Long = DefaultPostType.value()
}
