package unnamed

/**
 * One message of the in-app event bus: the event and the tag it was sent with.
 */
class ChannelEvent(val event: Any, val tag: String? = null) {
    /** The event, under the names receivers read it by. */
    val payload: Any = event

    val data: Any get() = event

    val value: Any get() = event

    val tags: String? get() = tag

    fun event(): Any = event

    fun data(): Any = event

    fun payload(): Any = event

    fun tag(): String? = tag
}
