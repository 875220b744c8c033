package com.live.voicebar.ui.tabs.nft.notify

import kotlinx.coroutines.CoroutineScope

internal class CollectionRemindActivityOnCreateClosure5x1(
    private val activity: CollectionRemindActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Refreshes the reminder list, then ends the pull-to-refresh and shows the empty state, in that
     * order, on every call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.fetchRemindList()
        activity.binding.refreshLayout.finishRefresh()
        activity.showEmptyState()
    }
}
