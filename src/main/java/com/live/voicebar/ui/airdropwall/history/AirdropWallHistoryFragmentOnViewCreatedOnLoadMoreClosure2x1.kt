/*
 * Suspending load-more action that fetches the next page using the cursor saved in the view model.
 */
package com.live.voicebar.ui.airdropwall.history

import kotlinx.coroutines.CoroutineScope

internal class AirdropWallHistoryFragmentOnViewCreatedOnLoadMoreClosure2x1(
    private val fragment: AirdropWallHistoryFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadMore()
        // Runs only after loadMore returns, once resultState holds the new page.
        fragment.binding.refreshLayout.finishLoadMore()// 加载完成
    }
}
