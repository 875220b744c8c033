/*
 * Stores the captured index through FeedIndexRecordHelper when invoked; the scope argument is not
 * used.
 */
package com.live.voicebar.ui.tabs.home

import com.live.voicebar.configuration.subconfig.FeedIndexRecordHelper
import kotlinx.coroutines.CoroutineScope

internal class IndexFragmentPageObserverClosure(
    private val lastActionIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        FeedIndexRecordHelper.setLastActionPostIndex(lastActionIndex)
    }
}
