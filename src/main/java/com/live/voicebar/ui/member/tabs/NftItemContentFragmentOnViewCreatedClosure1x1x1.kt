package com.live.voicebar.ui.member.tabs

import com.live.voicebar.api.entity.ItemSortType
import unnamed.NftItemSortState

/**
 * 描述: 切换排序
 */
internal class NftItemContentFragmentOnViewCreatedClosure1x1x1(
    private val fragment: NftItemContentFragment
) : (ItemSortType) -> Unit {

    /**
     * Keeps the current text and replaces only the sort type; with no previous state the text
     * becomes an empty string.
     */
    override fun invoke(sortType: ItemSortType) {
        val text = fragment.viewModel.sortState.value?.text ?: ""
        fragment.viewModel.sortState.value = NftItemSortState(sortType = sortType, text = text)
    }
}
