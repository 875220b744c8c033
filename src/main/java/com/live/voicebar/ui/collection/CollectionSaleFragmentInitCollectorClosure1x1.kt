/*
 * Launches the fragment's collectors in the given scope. The sort-type collector marks the
 * matching tab, empties the list, shows loading, and then asks the view model to reload by that
 * type.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.api.entity.SaleType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class CollectionSaleFragmentInitCollectorClosure1x1(
    private val fragment: CollectionSaleFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = CollectionSaleFragmentInitCollectorClosure1x1x1(fragment))
        scope.launch {
            // Each collector gets its own launch because collecting suspends. A null type is
            // skipped, and collectLatest cancels an unfinished block when a newer type arrives.
            fragment.viewModel.saleSaleType.collectLatest { searchType ->
                searchType?.let {
                    // 切换排序类型 更新标签选中状态
                    fragment.binding.tableOrder.isSelected = it == SaleType.SaleTime
                    fragment.binding.tablePrice.isSelected = it == SaleType.Price
                    // 切换排序类型 清空结果并显示加载
                    fragment.adapter.clearAllData()
                    fragment.showLoading()
                    fragment.viewModel.changeSaleSaleType(it)
                }
            }
        }
    }
}
