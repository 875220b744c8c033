/*
 * Collects the view model's resultState and passes each load result to a handler closure built
 * around the fragment.
 */
package com.live.voicebar.ui.airdropwall.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class AirdropWallHistoryFragmentInitCollectorClosure1x1(
    private val fragment: AirdropWallHistoryFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A newer state cancels any handler still running for the previous one.
        fragment.viewModel.resultState.collectLatest(AirdropWallHistoryFragmentInitCollectorClosure1x1x1(fragment))
    }
}
