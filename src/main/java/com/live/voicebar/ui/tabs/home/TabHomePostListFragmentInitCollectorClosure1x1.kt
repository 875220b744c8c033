/*
 * Collects the view model's postListState and passes each emitted load result to a
 * PostListCollector bound to the fragment.
 */
package com.live.voicebar.ui.tabs.home

import kotlinx.coroutines.CoroutineScope

internal class TabHomePostListFragmentInitCollectorClosure1x1(
    private val fragment: TabHomePostListFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.postListState.collect(PostListCollector(fragment = fragment))
    }
}
