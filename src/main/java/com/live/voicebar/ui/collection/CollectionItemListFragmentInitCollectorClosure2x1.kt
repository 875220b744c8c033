/*
 * Starts two child coroutines in the given scope: one runs
 * CollectionItemListFragmentInitCollectorClosure2x1x1 for the fragment, and the other passes every
 * itemListState emission to InitCollectorFlowCollector.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CollectionItemListFragmentInitCollectorClosure2x1(

    private val fragment: CollectionItemListFragment

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        scope.launch(block = CollectionItemListFragmentInitCollectorClosure2x1x1(fragment))

        scope.launch {

            fragment.viewModel.itemListState.collect(InitCollectorFlowCollector(fragment))

        }

    }

}
