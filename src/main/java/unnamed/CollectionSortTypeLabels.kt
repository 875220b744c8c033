/*
 * Maps each collection sort to the name and arrow a list header shows. The when in label has no
 * else branch, so a new CollectionSortType fails to compile until it gets a label. iconRes, by
 * contrast, gives the down arrow to any type it does not name.
 */
package unnamed

import android.content.Context
import com.live.voicebar.api.entity.CollectionSortType
import com.norlavio.mojito.R

/** The name a list's header shows for its sort. */
fun CollectionSortType.label(context: Context): String = context.getString(
    when (this) {
        // The up and down sorts of one measure share a single label; the arrow from iconRes is
        // what tells them apart.
        CollectionSortType.FloorUp, CollectionSortType.FloorDown -> R.string.app_floor
        CollectionSortType.VolumeUp, CollectionSortType.VolumeDown -> R.string.app_volume
        CollectionSortType.DealUp, CollectionSortType.DealDown -> R.string.nfts_cell_trand_count
        CollectionSortType.FollowerChangeDown -> R.string.nft_sort_followers_change
        CollectionSortType.FollowerCountDown -> R.string.fans_title
        CollectionSortType.WhaleFollowerCountDown -> R.string.nft_sort_whale_followers
        CollectionSortType.CreateTimeDown -> R.string.nft_sort_create_time
        CollectionSortType.ValueDown -> R.string.nft_sort_value
        CollectionSortType.FloorPriceChangeUp, CollectionSortType.FloorPriceChangeDown -> R.string.nft_sort_floor_change
        // The token change sorts have a separate label for each direction, which is why iconRes
        // gives them no arrow.
        CollectionSortType.TokenPriceChangeUp -> R.string.token_sort_change_up
        CollectionSortType.TokenPriceChangeDown -> R.string.token_sort_change_down
    }
)

/** The arrow a list's header shows beside the sort's name; 0 where the name already says it. */
val CollectionSortType.iconRes: Int
    get() = when (this) {
        CollectionSortType.FloorUp, CollectionSortType.VolumeUp, CollectionSortType.DealUp,
        CollectionSortType.FloorPriceChangeUp -> R.drawable.ic_nft_sort_up_small
        // 0 is not a valid resource id, so whoever shows the arrow must treat it as "no icon".
        CollectionSortType.TokenPriceChangeUp, CollectionSortType.TokenPriceChangeDown -> 0
        else -> R.drawable.ic_nft_sort_down_small
    }
