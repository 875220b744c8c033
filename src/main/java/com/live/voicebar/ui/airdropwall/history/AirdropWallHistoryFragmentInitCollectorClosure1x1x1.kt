/*
 * Applies each load result to the fragment's list, refresh layout and state layout. Success
 * replaces the list on refresh and appends new items otherwise, then enables load-more. Empty
 * clears the list on refresh and disables load-more. Failure clears the list only for API errors
 * on refresh, shows every error except cancellation, and disables load-more only on refresh.
 */
package com.live.voicebar.ui.airdropwall.history

import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.exception.APIException
import java.util.concurrent.CancellationException
import unnamed.LoadResult

// Applies each load result to the adapter, refresh layout and state layout
internal class AirdropWallHistoryFragmentInitCollectorClosure1x1x1(
    private val fragment: AirdropWallHistoryFragment
) : suspend (LoadResult<List<AirdropWallGoods>>?) -> Unit {

    override suspend fun invoke(value: LoadResult<List<AirdropWallGoods>>?) {
        // The when has no else branch, so a null value changes nothing.
        when (value) {
            // 成功
            is LoadResult.Success -> {
                if (value.isRefresh) {
                    fragment.flowAdapter.setData(value.data)
                } else {
                    // Items the adapter already reports through contains are dropped before the id-based
                    // de-duplication.
                    fragment.appendWithDiff(value.data.filter { !fragment.flowAdapter.contains(it) })
                }
                fragment.binding.refreshLayout.setEnableLoadMore(true)
                fragment.triggerEmpty()
            }
            // 空
            is LoadResult.Empty -> {
                if (value.isRefresh) {
                    fragment.flowAdapter.clearAllData()
                }
                fragment.binding.refreshLayout.setEnableLoadMore(false)
                fragment.triggerEmpty()
            }
            // 失败
            is LoadResult.Failure -> {
                // A non-API failure on refresh keeps the current items on screen.
                if (value.error is APIException) {
                    if (value.isRefresh) {
                        fragment.flowAdapter.clearAllData()
                    }
                }
                // A cancelled load is not reported to the user as an error.
                if (value.error !is CancellationException) {
                    fragment.triggerError(value.error)
                }
                // A failed load-more leaves the load-more setting as it was.
                if (value.isRefresh) {
                    fragment.binding.refreshLayout.setEnableLoadMore(false)
                }
            }
        }
    }
}
