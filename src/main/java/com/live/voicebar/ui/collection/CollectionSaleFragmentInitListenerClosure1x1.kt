/*
 * Asks the view model for the next page of sale items, then always ends the refresh layout's
 * load-more state.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

internal class CollectionSaleFragmentInitListenerClosure1x1(
    private val fragment: CollectionSaleFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadMoreItemSale()
        // 无论是否还有下一页 都告诉刷新控件数据获取结束
        fragment.binding.refreshLayout.finishLoadMore()
    }
}
