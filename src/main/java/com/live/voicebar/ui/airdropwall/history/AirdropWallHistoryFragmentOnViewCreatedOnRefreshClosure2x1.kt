/*
 * Suspending pull-to-refresh action that clears the saved cursor and reloads the first page.
 */
package com.live.voicebar.ui.airdropwall.history

import kotlinx.coroutines.CoroutineScope

internal class AirdropWallHistoryFragmentOnViewCreatedOnRefreshClosure2x1(
    private val fragment: AirdropWallHistoryFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 先重置到第一页数据
        fragment.viewModel.refresh()
        // Reached only after refresh has posted its result state.
        fragment.binding.refreshLayout.finishRefresh()// 加载完成
    }
}
