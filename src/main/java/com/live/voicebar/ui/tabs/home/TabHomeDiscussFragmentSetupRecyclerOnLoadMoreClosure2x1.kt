/*
 * Requests the next page from the view model and then ends the layout's load-more state. Neither
 * call is made when the fragment is not added.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.api.RefreshLayout

class TabHomeDiscussFragmentSetupRecyclerOnLoadMoreClosure2x1(
    private val fragment: TabHomeDiscussFragment,
    private val refreshLayout: RefreshLayout
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!fragment.isAdded) return
        fragment.viewModel.loadMore()
        refreshLayout.finishLoadMore()
    }
}
