/*
 * Starts two collector coroutines for the fragment inside the caller's scope.
 */
package com.live.voicebar.ui.member.tabs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 描述: 收集 Nft 单项内容
 */
internal class NftItemContentFragmentInitCollectorClosure2x1(
    private val fragment: NftItemContentFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Each launch returns at once, so both collectors run side by side and stop when the scope
        // is cancelled.
        scope.launch(block = NftItemContentFragmentInitCollectorClosure2x1x1(fragment))
        scope.launch(block = NftItemContentFragmentInitCollectorClosure2x1x2(fragment))
    }
}
