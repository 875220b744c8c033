package com.live.voicebar.ui.collection

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the view model's sale item list state.
 */
internal class SaleItemListCollector(private val fragment: CollectionListingFragment) {
    suspend fun execute() {
        // collectLatest cancels an unfinished handler for the previous list state as soon as a
        // newer one arrives, so only the latest list is applied.
        fragment.viewModel.saleItemListState.collectLatest(CollectionListingFragmentInitCollectorClosure1x1x1x1(fragment))
    }
}
