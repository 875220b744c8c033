/*
 * Launches a coroutine in the given scope that collects the view model's follow-list flow and
 * renders each Resource into the fragment. A refresh result replaces the adapter's data, while a
 * load-more result appends only items the adapter does not yet hold.
 */
package com.live.voicebar.ui.tabs.nft.follow

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.exception.APIException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import unnamed.Resource
import unnamed.setRefreshing

internal class FollowCollectionFragmentInitCollectionClosure1x1(
    private val fragment: FollowCollectionFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.viewModel.fetchFollowListFlow.collect {
                // Each emission ends the refresh indicator first, whatever its outcome.
                fragment.binding.refreshLayout.setRefreshing(false)
                when (it) {
                    is Resource.Empty -> {
                        // An empty refresh drops stale rows, while an empty load-more page leaves
                        // them in place.
                        if (it.isRefresh) fragment.adapter.clearAllData()
                        fragment.showEmptyState()
                    }

                    is Resource.Failure -> {
                        // Only an API error on a refresh clears the list; other failures keep the
                        // items already shown.
                        if (it.error is APIException && it.isRefresh) fragment.adapter.clearAllData()
                        when (it.error) {
                            /*是的话就说明取消了，就不做任何处理也不会更新UI*/
                            is CancellationException -> {}
                            else -> {
                                fragment.showErrorState(it.error)
                            }
                        }
                    }

                    is Resource.Success -> {
                        if (it.isRefresh) {
                            fragment.adapter.setData(it.data)
                        } else {
                            val newItems = it.data
                            // Only items the adapter does not already hold are appended
                            val diffItems = mutableListOf<Collection>()
                            for (newItem in newItems) {
                                // For example, if the adapter holds A and B and the page brings B
                                // and C, only C is appended.
                                if (fragment.adapter.contains(newItem)) continue
                                diffItems += newItem
                            }
                            fragment.appendWithDiff(diffItems)
                        }
                        // Load more is re-enabled after any successful page.
                        fragment.binding.refreshLayout.setEnableLoadMore(true)
                        fragment.showEmptyState()
                    }
                }
            }
        }
    }
}
