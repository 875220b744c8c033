/*
 * Asks the view model for more items, then finishes the refresh layout's load-more state so its
 * indicator stops.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

internal class CollectionItemListFragmentOnViewCreatedClosure5x1(

    private val fragment: CollectionItemListFragment

) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        fragment.viewModel.loadMoreItems()

        fragment.binding.refreshLayout.finishLoadMore()

    }

}
