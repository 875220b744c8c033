package unnamed

/** Keys of the saved state from which the voice lobby rejoins the room it was in. */
object RestoreKeys {
    /** The room id, a Long. */
    val roomIdKey: String = IntentKeys.roomIdKey()

    /** The room host's member id, a Long. */
    const val midKey: String = "restore_mid"

    /** The inviting member's id, a Long. */
    const val uidKey: String = "restore_uid"

    /** The join extras, JSON text. */
    val extraKey: String = IntentKeys.jsonKey()
}
