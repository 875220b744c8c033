/*
 * Applies one result from the hot list to the fragment's list. A refresh result replaces the data,
 * a load-more result appends only new items, and empty and error results update the empty or error
 * state. A successful load also prefetches avatars on the IO dispatcher, and a null result only
 * stops the refresh indicator.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.exception.APIException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.Resource
import unnamed.setRefreshing
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CancellationException

internal suspend fun HotCollectionFragment.handleCollectionResult(
    scope: CoroutineScope,
    result: Resource<List<Collection>>?,
) {
    binding.refreshLayout.setRefreshing(false)
    when (result) {
        is Resource.Success -> {
            if (result.isRefresh) {
                adapter.setData(result.data)
            } else {
                // Items already in the adapter are dropped, so a repeated page adds no duplicate
                // rows.
                val items = result.data
                    .filterNot { adapter.contains(it) }
                appendWithDiff(items)
            }
            binding.refreshLayout.setEnableLoadMore(true)
            triggerEmpty()
            scope.launch(Dispatchers.IO) {
                prefetchImages(result)
            }
        }
        is Resource.Empty -> {
            if (result.isRefresh) {
                adapter.clearAllData()
            }
            triggerEmpty()
        }
        is Resource.Error -> {
            // On refresh, only an APIException clears the old rows; other errors leave them in
            // place.
            if (result.isRefresh) {
                when (result.throwable) {
                    is APIException -> {
                        adapter.clearAllData()
                    }
                }
            }
            when (result.throwable) {
                is CancellationException -> {
                }
                else -> {
                    triggerError(result.throwable)
                }
            }
        }
    }
}
