/*
 * Replaces the NFT fetch info with a new sort and filter while keeping the current search keyword.
 */
package com.live.voicebar.ui.member.fragment

import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionSortType

internal fun MemberDetailItemListFragment.updateSortAndFilter(
    sortType: CollectionSortType,
    filter: CollectionFilter,
) {
    val vm = detailViewModelOf(this)
    // Empty keyword when no info is set yet.
    val keyword = vm.nftsInfo.value?.keyword.orEmpty()
    vm.nftsInfo.value = MemberDetailItemListFragment.NftsFetchInfo(
        sortType = sortType,
        filter = filter,
        keyword = keyword
    )
}
