/*
 * Feeds each follow-list result to the handler, and a newer result cancels a handler still
 * running.
 */
package com.live.voicebar.ui.tabs.nft.follow

import kotlinx.coroutines.flow.collectLatest

internal suspend fun FollowTokenFragment.collectTokenFlow() {
    val flow = viewModel.getFollowListFlow()
    flow.collectLatest { handleTokenResult(it) }
}
