/*
 * Turns one hot-list load result into UI updates: it stops the refresh spinner, then clears,
 * replaces or appends adapter data and shows the empty or error state. A success also starts an
 * image preload on the IO dispatcher in the given scope. A null result only stops the spinner.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.api.entity.BitToken
import com.live.voicebar.api.exception.APIException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import unnamed.LoadResult
import unnamed.setRefreshing

/**
 * 统一分发热门集合结果到 UI（空/错/成功）
 */
internal suspend fun HotTokenFragment.handleCollectionResult(
    scope: CoroutineScope,
    result: LoadResult<List<BitToken>>?
) {
    binding.refreshLayout.setRefreshing(false)

    when (result) {
        is LoadResult.Empty -> {
            if (result.isRefresh) adapter.clearAllData()
            triggerEmpty()
        }

        is LoadResult.Failure -> {
            result.error
            // Data is cleared only when a refresh fails with an APIException; other errors keep
            // the current list.
            if (result.error is APIException && result.isRefresh) adapter.clearAllData()
            if (result.error !is CancellationException) triggerError(result.error)
        }

        is LoadResult.Success -> {
            if (result.isRefresh) {
                adapter.setData(result.data)
            } else {
                // Load-more pages drop items the adapter already contains, so overlapping pages
                // append no duplicates.
                val diff = result.data.filterNot { adapter.contains(it) }
                appendWithDiff(diff)
            }

            binding.refreshLayout.setEnableLoadMore(true)
            triggerEmpty()

            // 后台预加载封面图片
            scope.launch(Dispatchers.IO) {
                preloadTokenImages(result)
            }
        }
    }
}
