/*
 * Launches a coroutine in the given scope. It collects the view model's resultState and passes
 * each value to a new ResultCollector for this fragment.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 注册结果流数据监听
 */
class TabHomeDiscussFragmentInitCollectorClosure1x1(
    private val fragment: TabHomeDiscussFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            // 收集数据结果流
            fragment.viewModel.resultState.collect(ResultCollector(fragment))
        }
    }
}
