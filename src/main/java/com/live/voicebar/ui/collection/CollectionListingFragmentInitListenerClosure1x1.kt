package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

/**
 * Triggers load-more on the ViewModel and then finishes the load-more footer.
 */
class CollectionListingFragmentInitListenerClosure1x1(private val fragment: CollectionListingFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Load-more is awaited first, so finishLoadMore only runs after the view model call
        // returns.
        fragment.viewModel.loadMoreItemListing()
        fragment.binding.refreshLayout.finishLoadMore()
    }
}
