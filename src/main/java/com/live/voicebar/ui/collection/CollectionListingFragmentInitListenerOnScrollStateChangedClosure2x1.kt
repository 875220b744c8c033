/*
 * Runs the fragment's refresh-state sync as a suspend function type for a scroll listener; the
 * supplied scope goes unused.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

/**
 * Synchronizes refresh state when scroll position changes.
 */
class CollectionListingFragmentInitListenerOnScrollStateChangedClosure2x1(private val fragment: CollectionListingFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.syncRefreshStateWithLayout()
    }
}
