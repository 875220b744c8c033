/*
 * Collects the view model's hot list flow and hands each result to handleCollectionResult, passing
 * on the scope this was invoked with for the image prefetch.
 */
package com.live.voicebar.ui.tabs.nft

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class HotCollectionFragmentInitCollectionClosure1x1(
    private val fragment: HotCollectionFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collectLatest cancels handling that is still running for a result once a newer one
        // arrives.
        fragment.viewModel.fetchHotListFlow
            .collectLatest { result ->
                fragment.handleCollectionResult(
                    scope = scope,
                    result = result,
                )
            }
    }
}
