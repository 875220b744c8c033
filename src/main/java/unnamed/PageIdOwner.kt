package unnamed

/** Pages that tell the id of what they show (a tab id, a room id). */
object PageIdOwner {
    interface Provider<T> {
        fun getPageId(): T
    }
}
