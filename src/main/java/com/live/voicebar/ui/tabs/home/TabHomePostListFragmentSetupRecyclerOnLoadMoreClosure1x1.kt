/*
 * Handles a load-more request. Only while the fragment is added does it call the view model's
 * loadMore and then finish the layout's load-more animation.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.api.RefreshLayout

internal class TabHomePostListFragmentSetupRecyclerOnLoadMoreClosure1x1(
    private val fragment: TabHomePostListFragment,
    private val refreshLayout: RefreshLayout,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.isAdded) {
            fragment.viewModel.loadMore()
            refreshLayout.finishLoadMore()
        }
    }
}
