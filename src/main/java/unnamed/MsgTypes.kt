package unnamed

/**
 * Frame types of the room socket (the "type" of what goes over the wire), as against MsgType's
 * room message types. A content frame sent by this client is echoed locally as a chat message.
 */
object MsgTypes {
    private const val NONE = -1
    private const val IGNORED = 0
    private const val ENTER_ROOM = 1
    private const val EXIT_ROOM = 2
    private const val CONTENT = 3
    private const val EXIT_COORDINATION = 4
    private const val BUSINESS = 5
    private const val BATCH = 6

    /** The room message type of a user's chat line. */
    const val CHAT = 600

    fun none(): Int = NONE
    fun ignored(): Int = IGNORED
    fun enterRoom(): Int = ENTER_ROOM
    fun exitRoom(): Int = EXIT_ROOM
    fun content(): Int = CONTENT
    fun exitCoordination(): Int = EXIT_COORDINATION
    fun business(): Int = BUSINESS
    fun batch(): Int = BATCH

    /** The room message type a frame sent by this client stands for; [none] for frames not echoed. */
    fun toLocalType(type: Int): Int = when (type) {
        CONTENT -> CHAT
        else -> NONE
    }
}
