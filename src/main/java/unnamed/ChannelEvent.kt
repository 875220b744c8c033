package unnamed

/**
 * One message of the in-app event bus: the event and the tag it was sent with.
 */
class ChannelEvent(val event: Any, val tag: String? = null) {
    fun event(): Any = event

    fun data(): Any = event

    fun payload(): Any = event

    fun tag(): String? = tag

    fun a(): Any = event

    fun b(): String? = tag
}
