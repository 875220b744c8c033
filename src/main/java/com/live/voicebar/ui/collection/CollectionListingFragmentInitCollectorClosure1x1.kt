/*
 * Launches two sibling coroutines in the supplied scope so list-state and sale-type collection run
 * concurrently; invoke returns without waiting for either collector to finish.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Starts collectors for list state and sale type updates.
 */
class CollectionListingFragmentInitCollectorClosure1x1(private val fragment: CollectionListingFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { SaleItemListCollector(fragment).execute() }
        scope.launch { SaleTypeCollector(fragment).execute() }
    }
}
