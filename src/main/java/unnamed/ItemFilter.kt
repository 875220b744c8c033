package unnamed

import com.live.voicebar.api.entity.ItemListingType
import com.live.voicebar.api.entity.ItemSortType

/** The item list's filter of a collection: the sort, which items (all or listed) and a keyword. */
data class ItemFilter(
    val sortType: ItemSortType,
    val listingType: ItemListingType? = ItemListingType.All,
    val keyword: String = "",
)
