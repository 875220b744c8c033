package unnamed

import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemSortType

/** An item changed (liked, favourited…); the lists that show it copy its fields onto theirs. */
data class ItemUpdateEvent(val itemId: String, val item: Item)

/** The liked-items list posts and receives the same event under this name. */
typealias ItemEvent = ItemUpdateEvent

/** A member's item list: its sort and its search keyword. */
data class ItemQuery(val sortType: ItemSortType, val query: String = "")
