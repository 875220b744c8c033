package unnamed

/**
 * Leaving a chat opened from matching ("matchchat") before any message was exchanged lowers later
 * match success, so the chat asks first.
 */
object FrequentExitGuard {
    fun check(bizFrom: String?): Boolean = bizFrom == "matchchat"
}
