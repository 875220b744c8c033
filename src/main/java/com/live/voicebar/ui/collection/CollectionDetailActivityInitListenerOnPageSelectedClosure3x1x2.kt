package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

// Refreshes the collection detail after a tab is selected.
internal class CollectionDetailActivityInitListenerOnPageSelectedClosure3x1x2(
    private val activity: CollectionDetailActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Passes isFirstRequest = false, so this refresh runs as a repeat load rather than the
        // initial one.
        activity.viewModel.onRefresh(refreshAll = false)
    }
}
