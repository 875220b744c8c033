package unnamed

/** The chat session types: 1 a member-to-member chat, 10000 a bottle (match) chat. */
object SessionTypeChecker {
    const val CHAT = 1
    const val BOTTLE = 10000

    fun isSupported(type: Int) = type == CHAT || type == BOTTLE

    fun isMatch(type: Int) = type == BOTTLE
}
