/*
 * Handles a load-more request: asks the view model for the next page, then ends the layout's
 * load-more indicator.
 */
package com.live.voicebar.ui.airdropwall.my

import kotlinx.coroutines.CoroutineScope

internal class AirdropWallMyFragmentOnViewCreatedOnLoadMoreClosure1x1(
    private val fragment: AirdropWallMyFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.loadNextPage()
        fragment.binding.refreshLayout.finishLoadMore()
    }
}
