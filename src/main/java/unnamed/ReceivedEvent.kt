package unnamed

import com.live.voicebar.api.entity.Item

/** An item changed; lists showing the item copy its non-null fields. */
class ReceivedEvent(val item: Item)
