package unnamed

import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.entity.Collection

/**
 * Posted on the event channel when a collection changed (its follow state, for instance): lists
 * that show it copy the new values onto their item.
 */
data class CollectionUpdateEvent(val collectionId: String, val collection: Collection) {
    val data: Collection get() = collection

    fun item(): Collection = collection
}

/** Posted on the event channel when a token changed (its follow state, for instance). */
data class TokenEvent(val token: BitToken)

/**
 * A change to apply to a collection list: [type] 1 inserts [payload] at [position] (scrolling
 * there when [shouldScroll]), 2 sets the list (or one item), 4 updates an item in place, 8 and 9
 * ask for a refresh (9 only when the list is empty).
 */
class CollectionEvent(val type: Int, val position: Int, val payload: Any?, val shouldScroll: Boolean = false) {
    val adjust: Boolean get() = shouldScroll

    val data: Any? get() = payload

    fun code(): Int = type

    fun position(): Int = position
}
