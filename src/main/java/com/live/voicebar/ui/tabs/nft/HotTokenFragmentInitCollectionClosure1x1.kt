/*
 * Collects the view model's hot-list flow and passes each result to handleCollectionResult;
 * collectLatest cancels unfinished handling when a newer result arrives.
 */
package com.live.voicebar.ui.tabs.nft

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

/**
 * 收集热门列表的加载结果（空显错显由内部分支完成）
 */
internal class HotTokenFragmentInitCollectionClosure1x1(
    private val fragment: HotTokenFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.getHotListFlow().collectLatest {
            fragment.handleCollectionResult(scope, it)
        }
    }
}
