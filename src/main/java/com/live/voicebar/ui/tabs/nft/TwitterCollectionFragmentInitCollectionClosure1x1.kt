/*
 * Collects collection-list results from the view model and applies each one to the fragment's
 * refresh control, adapter and empty or error state. Every result first stops the refresh
 * indicator. A success either replaces the list and scrolls to the top, or appends only the items
 * the adapter lacks. Empty and failed results clear the list only on a refresh. collectLatest
 * cancels work on an earlier result when a newer one arrives.
 */
package com.live.voicebar.ui.tabs.nft

import com.live.voicebar.BiTea
import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.exception.APIException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.Resource
import unnamed.setRefreshing

/**
 * 初始化协程数据收集，并处理集合数据结果事件
 */
internal class TwitterCollectionFragmentInitCollectionClosure1x1(
    private val fragment: TwitterCollectionFragment,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.viewModel.fetchTwitterListFlow.collectLatest { result ->
                fragment.binding.refresh.setRefreshing(false)
                when (result) {
                    is Resource.Success -> {
                        // isRefresh selects between replacing the whole list and appending a
                        // further page.
                        if (result.isRefresh) {
                            fragment.adapter.setData(result.data)
                            BiTea.scrollTo(fragment.binding.followList, 0)
                        } else {
                            // 只追加列表中还没有的集合
                            val update = mutableListOf<Collection>()
                            // Example: the adapter holds A and B, and the result brings A and C,
                            // so only C is appended; duplicates are judged by the adapter's
                            // contains.
                            result.data.forEach {
                                if (!fragment.adapter.contains(it)) {
                                    update.add(it)
                                }
                            }
                            fragment.appendWithDiff(update)
                        }
                        // Load-more is switched back on after every success; the empty state is
                        // then rechecked against the new data.
                        fragment.binding.refresh.setEnableLoadMore(true)
                        fragment.triggerEmpty()
                    }

                    is Resource.Empty -> {
                        if (result.isRefresh) {
                            fragment.adapter.clearAllData()
                        }
                        fragment.triggerEmpty()
                    }

                    is Resource.Failure -> {
                        result.error
                        // Only an APIException on a refresh clears the list; other failures leave
                        // the shown items in place.
                        if (result.error is APIException) {
                            val retry = result.isRefresh
                            if (retry) {
                                fragment.adapter.clearAllData()
                            }
                        }
                        // Cancellations are not reported to the user as errors.
                        if (result.error !is CancellationException) {
                            fragment.triggerError(result.error)
                        }
                    }
                }
            }
        }
    }
}
