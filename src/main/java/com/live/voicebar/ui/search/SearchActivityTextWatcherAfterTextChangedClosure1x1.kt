/*
 * A suspending callback that ignores its scope and only asks the SearchActivity to run
 * updateHistory.
 */
package com.live.voicebar.ui.search

import kotlinx.coroutines.CoroutineScope

internal class SearchActivityTextWatcherAfterTextChangedClosure1x1(
    private val activity: SearchActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.updateHistory()
    }
}
