/*
 * Turns each emitted list-loading state into updates on the avatar selection screen. A successful
 * refresh replaces the adapter's contents, and a successful later page is appended with duplicates
 * removed. A failure can clear the list and shows an error. An empty result clears the list only
 * on refresh. Each value is cast unchecked to a nullable ListState of Item lists, so the generic T
 * is never checked.
 */
package com.live.voicebar.ui.member.profile

import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.updateAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ListState

/**
 * 根据列表加载状态刷新页面
 */
class ListStateCollector<T>(private val activity: NftAvatarSelectActivity) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        handleListState(state = value as ListState<MutableList<Item>>?)
    }

    private suspend fun handleListState(state: ListState<MutableList<Item>>?) {
        // A null state matches no branch and leaves the page unchanged.
        when (state) {
            is ListState.Success -> {
                if (state.isRefresh) {
                    activity.flowAdapter.updateAdapter(
                        recyclerView = activity.binding.recyclerView,
                        list = state.data
                    )
                } else {
                    activity.appendWithDiff(state.data)
                }
                // The empty view is re-evaluated after every success, since the data may still
                // have produced no items.
                activity.triggerEmpty()
            }
            is ListState.Failure -> {
                // Only an APIException during a refresh wipes the list; other refresh failures
                // keep the items already shown.
                if (state.isRefresh && state.error is APIException) {
                    activity.flowAdapter.clearAllData()
                }
                // A cancelled load is not reported to the user as an error.
                if (state.error !is CancellationException) {
                    activity.triggerError(e = state.error)
                }
            }
            is ListState.Empty -> {
                if (state.isRefresh) {
                    activity.flowAdapter.clearAllData()
                }
                activity.triggerEmpty()
            }
        }
    }
}
