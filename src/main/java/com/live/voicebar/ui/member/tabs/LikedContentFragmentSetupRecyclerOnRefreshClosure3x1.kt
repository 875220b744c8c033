package com.live.voicebar.ui.member.tabs

import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.api.RefreshLayout

// Reloads liked content from the start, then ends the loading state.
internal class LikedContentFragmentSetupRecyclerOnRefreshClosure3x1(
    private val fragment: LikedContentFragment,
    private val refreshLayout: RefreshLayout
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends until the refresh returns, so the loading indicator stays visible until then.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val model = fragment.viewModel
        model.refreshMemberLiked()
        refreshLayout.finishRefresh()
    }
}
