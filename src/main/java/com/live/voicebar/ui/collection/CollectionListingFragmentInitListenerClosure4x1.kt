package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

/**
 * Asks the view model to refresh the listing with its default arguments.
 */
class CollectionListingFragmentInitListenerClosure4x1(private val fragment: CollectionListingFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // No arguments are passed, so the view model applies its own defaults.
        fragment.viewModel.onRefresh()
    }
}
