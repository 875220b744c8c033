package com.live.voicebar.ui.tabs.nft.notify

import kotlinx.coroutines.CoroutineScope

internal class CollectionRemindActivityOnCreateClosure5x1(
    private val activity: CollectionRemindActivity
) : suspend (CoroutineScope) -> Unit {
    /**
     * Refreshes the reminder list, then empties the list view and shows the empty state, in that
     * order, on every call.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        activity.fetchRemindList()
        activity.binding.remindList.clear()
        activity.showEmptyState()
    }
}
