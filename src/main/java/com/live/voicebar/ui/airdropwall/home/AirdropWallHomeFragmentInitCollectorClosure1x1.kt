/*
 * Collects the fragment's viewModel uiState with collectLatest, passing each state to a collector
 * built on the same fragment; a newer state cancels unfinished handling.
 */
package com.live.voicebar.ui.airdropwall.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 *   首页显示数据列表  ui状态收集流
 */
internal class AirdropWallHomeFragmentInitCollectorClosure1x1(
    private val fragment: AirdropWallHomeFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.uiState.collectLatest(AirdropWallHomeFragmentInitCollectorClosure1x1x1(fragment))
    }
}
