/*
 * Calls the view model's refresh and then ends the layout's refresh state. finishRefresh is called
 * only after refresh() returns, so any suspension inside refresh delays it.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.api.RefreshLayout

class TabHomeDiscussFragmentSetupRecyclerOnRefreshClosure2x1(
    private val fragment: TabHomeDiscussFragment,
    private val refreshLayout: RefreshLayout
) : suspend (CoroutineScope) -> Unit {
    /**
     * 只有当 Fragment 已添加时，才去触发刷新
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!fragment.isAdded) return

        fragment.viewModel.refresh()
        refreshLayout.finishRefresh()
    }
}
