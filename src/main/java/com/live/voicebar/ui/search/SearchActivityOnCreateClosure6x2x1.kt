/*
 * Deletes the stored history of the plain search type through the repository, then updates the
 * history title's visibility from the adapter.
 */
package com.live.voicebar.ui.search

import androidx.core.view.isVisible
import com.live.voicebar.storage.dao.history.SearchType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchActivityOnCreateClosure6x2x1(
    private val activity: SearchActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.historyRepository.deleteSearchHistory(SearchType.Search.value)
        // The repository call runs on the caller's dispatcher, but the view may only be touched on
        // the main thread, hence the switch.
        withContext(Dispatchers.Main) {
            // The title is shown only while the list still has items
            activity.binding.searchTitleLayout.isVisible = !activity.searchHistoryAdapter.isEmpty()
        }
    }
}
