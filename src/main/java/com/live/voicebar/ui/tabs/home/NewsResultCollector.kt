/*
 * Applies each ResultState of the news post list to the fragment's adapter, then shows the empty
 * or error view. A Success either appends with diffing or replaces the whole list, depending on
 * whether it is a refresh and who wrote the items already shown. A refresh Error or Empty may
 * clear the adapter before the error or empty view is triggered.
 */
package com.live.voicebar.ui.tabs.home

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ResultState
import unnamed.PostExtensions

class NewsResultCollector(
    private val fragment: TabHomeNewsFragment,
) : FlowCollector<ResultState<List<Post>>> {
    override suspend fun emit(value: ResultState<List<Post>>) {
        if (value is ResultState.Success) {
            if (value.isRefresh) {
                val userId = TokenStore.currentMemberUid
                // null when the adapter holds only posts of the current user (or nothing)
                val otherItem = fragment.adapter.allItems().firstOrNull { !(it is Post && PostExtensions.authorId(it) == userId) }
                // When the adapter is empty or holds only the current user's own Post items, a
                // refresh appends the new data with diffing instead of replacing the list.
                if (otherItem == null) {
                    fragment.appendWithDiff(value.data)
                } else {
                    fragment.adapter.updateAdapter(fragment.binding.recyclerView, value.data)
                }
            } else {
                fragment.appendWithDiff(value.data)
            }
            // This runs after every Success, whether refresh or load-more, so the empty view
            // always sees the updated adapter.
            fragment.triggerEmpty()
        } else if (value is ResultState.Error) {
            if (value.isRefresh) {
                val error = value.error
                // A refresh failing with APIException ret 102 keeps the current items; any other
                // refresh error calls clearAllData first.
                if (error !is APIException || error.ret != 102) {
                    fragment.adapter.clearAllData()
                }
            }
            fragment.triggerError(value.error)
        } else if (value is ResultState.Empty) {
            if (value.isRefresh) {
                fragment.adapter.clearAllData()
            }
            fragment.triggerEmpty()
        }
    }
}
