package unnamed

/** Extras of the voice room screens' intents. */
object IntentKeys {
    /** The room id, a Long. */
    fun roomIdKey(): String = "room_id"

    /** The join extras (JSON text) that came with the room. */
    fun jsonKey(): String = "room_extra_json"

    /** A RoomJson, parcelled. */
    fun roomKey(): String = "room"
}
