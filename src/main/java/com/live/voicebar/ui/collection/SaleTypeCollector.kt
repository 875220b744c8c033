package com.live.voicebar.ui.collection

import kotlinx.coroutines.flow.collectLatest

/**
 * Collects sale type changes and updates tab selection and list behavior.
 */
internal class SaleTypeCollector(private val fragment: CollectionListingFragment) {
    suspend fun execute() {
        // With collectLatest, a rapid second switch cancels the first action if it is still
        // suspended.
        fragment.viewModel.listingSaleType.collectLatest(SaleTypeAction(fragment))
    }
}
