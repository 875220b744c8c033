/*
 * Handles a pull-to-refresh: asks the view model to refresh, then ends the layout's refresh
 * indicator.
 */
package com.live.voicebar.ui.airdropwall.my

import kotlinx.coroutines.CoroutineScope

internal class AirdropWallMyFragmentOnViewCreatedOnRefreshClosure1x1(
    private val fragment: AirdropWallMyFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.onRefresh()
        fragment.binding.refreshLayout.finishRefresh()
    }
}
