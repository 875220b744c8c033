package unnamed

/**
 * Field names of the voice room socket's messages. A message's body goes out under [data] and
 * comes back (also as the local echo) under [contentKey], so the two name the same field.
 */
object MsgKeys {
    const val typeKey = "type"
    const val roomIdKey = "room_id"
    const val contentKey = "data"
    const val noteKey = "note"
    const val attachedMsgKey = "attached_msg"
    const val subTypeKey = "sub_type"

    fun type(): String = typeKey
    fun roomId(): String = roomIdKey
    fun data(): String = contentKey
    fun subType(): String = subTypeKey
    fun source(): String = "source"
    fun sourceType(): String = "source_type"
    fun maxVersion(): String = "max_version"
    fun whitelist(): String = "whitelist"
}
