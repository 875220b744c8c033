/*
 * Runs the fragment's viewModel loadMore, then calls finishLoadMore on refreshLayout, so the
 * load-more indicator ends only after loading returns.
 */
package com.live.voicebar.ui.airdropwall.home

import kotlinx.coroutines.CoroutineScope

internal class AirdropWallHomeFragmentOnViewCreatedOnLoadMoreClosure2x1(
    private val fragment: AirdropWallHomeFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadMore()
        fragment.binding.refreshLayout.finishLoadMore()
    }
}
