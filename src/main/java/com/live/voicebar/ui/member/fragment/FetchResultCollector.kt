package com.live.voicebar.ui.member.fragment

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.ktx.updateAdapter
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Resource

/**
 * 根据加载结果刷新列表、刷新状态以及空/错误提示
 */
internal class FetchResultCollector<T>(
    private val fragment: MemberDetailItemListFragment
) : FlowCollector<T> {
    
    override suspend fun emit(value: T) {
        // The cast is unchecked, so this collector must only be fed Resource values that wrap a
        // list of Collection.
        handleResult(value as Resource<List<Collection>>?)
    }

    private suspend fun handleResult(result: Resource<List<Collection>>?) {
        if (result is Resource.Success) {
            if (result.isRefresh) {
                // A refresh replaces the whole list and scrolls back to the top; a result that is
                // not a refresh is diffed onto the end.
                fragment.flowAdapter.updateAdapter(fragment.binding.recycler, result.data)
                fragment.binding.recycler.scrollToPosition(0)
            } else {

                fragment.appendWithDiff(result.data)
            }
            // On success the refresh indicator is set to false, as error, empty and any other
            // result also set it to false.
            fragment.binding.swipeRefresh.isRefreshing =false
            fragment.showEmptyState()
        }else if (result is Resource.Error) {
            if (result.isRefresh) {
                // Only a failed refresh clears the list; a failed load of the next page keeps what
                // is already shown.
                fragment.flowAdapter.clearAllData()
                fragment.binding.swipeRefresh.isRefreshing =false
            }
            fragment.showError(result.error)

        } else if (result is Resource.Empty) {
            if (result.isRefresh) {
                fragment.flowAdapter.clearAllData()
                fragment.binding.swipeRefresh.isRefreshing =false
            }
            fragment.showEmptyState()
        } else {

            // Any other result type only stops the refresh indicator.
            fragment.binding.swipeRefresh.isRefreshing =false
        }
    }
}
