/*
 * Handles a pull-to-refresh. Only while the fragment is added does it call the view model's
 * refresh and then finish the layout's refresh animation.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.api.RefreshLayout

internal class TabHomePostListFragmentSetupRecyclerOnRefreshClosure1x1(
    private val fragment: TabHomePostListFragment,
    private val refreshLayout: RefreshLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isAdded) {
            fragment.viewModel.refresh()
            refreshLayout.finishRefresh()
        }
    }
}
