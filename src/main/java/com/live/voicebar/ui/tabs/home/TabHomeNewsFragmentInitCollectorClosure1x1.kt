/*
 * Coroutine body that collects the fragment's viewModel.resultState and passes every emission to a
 * new NewsResultCollector bound to the same fragment.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope

class TabHomeNewsFragmentInitCollectorClosure1x1(
    private val fragment: TabHomeNewsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.resultState.collect(NewsResultCollector(fragment))
    }
}
