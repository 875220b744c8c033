package com.live.voicebar.ui.member.tabs

import kotlinx.coroutines.CoroutineScope
import com.scwang.smart.refresh.layout.api.RefreshLayout

// Loads the next page of liked content from the current cursor, then ends the loading state.
internal class LikedContentFragmentSetupRecyclerOnLoadMoreClosure3x1(
    private val fragment: LikedContentFragment,
    private val refreshLayout: RefreshLayout
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val model = fragment.viewModel
        // The cursor is read when this call starts, so the next page continues from wherever the
        // last fetch left it.
        model.fetchMemberLiked(false, fragment.viewModel.likedCursor.get())
        refreshLayout.finishLoadMore()
    }
}
