/*
 * Asks the view model to refresh the sale items. Unlike the load-more handler, it ends no refresh
 * layout state itself.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

internal class CollectionSaleFragmentInitListenerClosure3x1(
    private val fragment: CollectionSaleFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.refreshItemSale()
    }
}
