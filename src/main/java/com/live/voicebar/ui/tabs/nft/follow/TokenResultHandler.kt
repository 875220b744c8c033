/*
 * Applies one follow-list load result to the adapter, the load-more switch and the empty or error
 * display.
 */
package com.live.voicebar.ui.tabs.nft.follow

import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.exception.APIException
import java.util.concurrent.CancellationException
import unnamed.LoadResult

internal suspend fun FollowTokenFragment.handleTokenResult(result: LoadResult<List<BitToken>>?) {
    // The refresh indicator stops for every result, even null, which matches no branch.
    binding.refreshLayout.finishRefresh()
    when (result) {
        is LoadResult.Success -> {
            // A refresh replaces the list, while a later page appends only tokens the adapter
            // lacks.
            if (result.isRefresh) adapter.setData(result.data)
            else appendWithDiff(result.data.filterNot { adapter.contains(it) })
            binding.refreshLayout.setEnableLoadMore(true)
            triggerEmpty()
        }

        is LoadResult.Empty -> {
            if (result.isRefresh) {
                adapter.clearAllData()
            }
            triggerEmpty()
        }

        is LoadResult.Failure -> {
            val throwable = result.error
            // Only API errors on refresh clear the list, and other failures keep what is shown.
            if (throwable is APIException && result.isRefresh) {
                adapter.clearAllData()
            }
            // Cancellation is not shown as an error.
            if (throwable !is CancellationException) {
                triggerError(throwable)
            }
        }
    }
}
