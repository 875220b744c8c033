/*
 * Runs the fragment's viewModel refresh, then calls finishRefresh on refreshLayout, so the refresh
 * indicator ends only after refreshing returns.
 */
package com.live.voicebar.ui.airdropwall.home

import kotlinx.coroutines.CoroutineScope

internal class AirdropWallHomeFragmentOnViewCreatedOnRefreshClosure2x1(
    private val fragment: AirdropWallHomeFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.refresh()
        fragment.binding.refreshLayout.finishRefresh()
    }
}
