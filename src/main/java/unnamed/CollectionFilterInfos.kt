package unnamed

import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.ui.tabs.nft.CollectionListViewModel.CollectionFilterInfo

/** Hands the twitter filter's values to [block] in the order the filter sheet takes them. */
inline fun <R> CollectionFilterInfo.destructure(
    block: (CollectionPrecision, CollectionSortType, CollectionMint, Long, Long, Long, Long) -> R
): R = block(precision, sortType, mintType, followerStart, followerEnd, whaleFollowerStart, whaleFollowerEnd)
