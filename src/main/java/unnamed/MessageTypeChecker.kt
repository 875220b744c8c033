package unnamed

/**
 * The chat message types (mtype) the client knows: 1 text, 2 image, 12 a text with a link,
 * 122 a text with several links (both JSON with "msg"), 99 a JSON command from the server
 * (e.g. MessageRecall). Other types (3 voice, 4 video, …) have no holder in the chat.
 */
object MessageTypeChecker {
    const val TEXT = 1
    const val IMAGE = 2
    const val LINK = 12
    const val MULTI_LINK = 122
    const val COMMAND = 99

    private val supported = setOf(TEXT, IMAGE, LINK, MULTI_LINK, COMMAND)

    fun isSupported(type: Int) = type in supported

    fun isTextType(type: Int) = type == TEXT

    /** Content is a JSON object. */
    fun isJsonType(type: Int) = type == COMMAND || type == LINK || type == MULTI_LINK

    /** Sent by the server, not by a member: never echoed locally, shown as a system line. */
    fun isSystemMessage(type: Int) = type == COMMAND

    fun isSystemType(type: Int) = isSystemMessage(type)

    fun isHidden(type: Int) = isSystemMessage(type)

    /** A member's own chat content, as opposed to a server command. */
    fun isChatType(type: Int) = isSupported(type) && !isSystemMessage(type)

    /** Types the client can't show are not stored. */
    fun shouldIgnore(type: Int) = !isSupported(type)
}
