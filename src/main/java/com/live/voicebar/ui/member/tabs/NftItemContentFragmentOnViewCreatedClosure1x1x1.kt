/*
 * Replaces the member view model's item query when a sort type is chosen, keeping the current
 * search text.
 */
package com.live.voicebar.ui.member.tabs

import com.live.voicebar.api.entity.ItemSortType
import unnamed.ItemQuery

/**
 * 描述: 切换排序
 */
internal class NftItemContentFragmentOnViewCreatedClosure1x1x1(
    private val fragment: NftItemContentFragment
) : (ItemSortType) -> Unit {

    override fun invoke(sortType: ItemSortType) {
        // With no current query, the text becomes empty.
        val text = fragment.memberViewModel.itemQuery.value?.query ?: ""
        fragment.memberViewModel.itemQuery.value = ItemQuery(sortType = sortType, query = text)
    }
}
