package com.live.voicebar.ui.collection

import com.live.voicebar.api.entity.SaleType

/**
 * Updates tab selection, resets the list and passes the new sale type to the view model
 * when sale type changes.
 */
internal class SaleTypeAction(private val fragment: CollectionListingFragment) : suspend (SaleType?) -> Unit {
    override suspend operator fun invoke(type: SaleType?) {
        // A null type means no switch happened, so tabs, list and view model stay as they are.
        if (type != null) {//进行了切换操作
            fragment.binding.listingTimeTab.isSelected = type == SaleType.ListingTime
            fragment.binding.priceTab.isSelected = type == SaleType.Price
            // The old items are cleared before loading so the list never shows entries of the
            // other sale type.
            fragment.adapter.clearAllData()
            fragment.showLoadingState()
            // The view model is told only after the UI reset, so results for the new type land in
            // an empty list.
            fragment.viewModel.changeListingSaleType(type)
        }
    }
}
