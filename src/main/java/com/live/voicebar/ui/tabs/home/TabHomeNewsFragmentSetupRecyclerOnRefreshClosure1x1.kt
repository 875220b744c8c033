/*
 * Refresh coroutine body: it does nothing once the fragment is no longer added. Otherwise it calls
 * viewModel.refresh and only then ends the layout's refresh indicator.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.api.RefreshLayout

class TabHomeNewsFragmentSetupRecyclerOnRefreshClosure1x1(
    private val fragment: TabHomeNewsFragment,
    private val refreshLayout: RefreshLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!fragment.isAdded) return
        fragment.viewModel.refresh()
        refreshLayout.finishRefresh()
    }
}
