package unnamed

/** Told when the signed-in account changes. */
interface AccountChangedListener {
    fun onAccountChanged(logout: Boolean, newUid: Long, oldUid: Long, entryRoomId: String?)
}
