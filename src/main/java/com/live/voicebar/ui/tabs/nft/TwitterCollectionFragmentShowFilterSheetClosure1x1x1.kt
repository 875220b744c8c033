/*
 * Receives the filter sheet's selections and stores them as the view model's Twitter filter, then
 * calls showPercent on the fragment.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.api.entity.CollectionMint
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType

/**
 * 集合筛选器变化
 */
internal class TwitterCollectionFragmentShowFilterSheetClosure1x1x1(
    private val fragment: TwitterCollectionFragment,
) : (CollectionPrecision, CollectionSortType, CollectionMint, Long, Long, Long, Long) -> Unit {

    override fun invoke(
        precision: CollectionPrecision,
        sortType: CollectionSortType,
        mintType: CollectionMint,
        minVol: Long,
        maxVol: Long,
        minPrice: Long,
        maxPrice: Long,
    ) {
        // mintType is passed last, after the price bounds, which differs from the order of this
        // method's parameters.
        fragment.viewModel.setTwitterFilter(precision, sortType, minVol, maxVol, minPrice, maxPrice, mintType)
        fragment.showPercent()
    }
}
