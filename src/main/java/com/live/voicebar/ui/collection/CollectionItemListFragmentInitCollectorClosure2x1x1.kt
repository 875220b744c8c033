/*
 * Collects the view model's item filter and refreshes the item list for each non-null value.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

internal class CollectionItemListFragmentInitCollectorClosure2x1x1(
    private val fragment: CollectionItemListFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.itemFilter
            .onEach {
                delay(100)
            }
            .buffer(1, BufferOverflow.DROP_OLDEST)
            .collect {
                if (it != null) {
                    fragment.viewModel.refreshItemWithFilter(it)
                }
            }
    }
}
