/*
 * Extension helpers that tie NftAvatarSelectActivity to its view model. One collects the
 * list-state flow into a ListStateCollector in the given scope. The other two fetch a page, then
 * stop the refresh layout's matching indicator once the fetch returns.
 */
package com.live.voicebar.ui.member.profile

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun NftAvatarSelectActivity.launchListStateCollector(scope: CoroutineScope) {
    scope.launch {
        viewModel.getListState().collect(ListStateCollector(this@launchListStateCollector))
    }
}

suspend fun NftAvatarSelectActivity.loadMoreAvatars() {
    viewModel.loadMore()
    binding.refreshLayout.finishLoadMore()
}

suspend fun NftAvatarSelectActivity.refreshAvatars() {
    viewModel.refresh()
    binding.refreshLayout.finishRefresh()
}
