/*
 * Turns each page-load state from the liked-posts flow into list and state-view updates on the
 * owning fragment. On a refresh, Success data goes to updateAdapter, while Error and Empty call
 * clearAllData. A later page is appended through the fragment's duplicate filter. Null, or any
 * other state, matches no branch and is ignored.
 */
package com.live.voicebar.ui.member.tabs

import com.live.voicebar.api.entity.Post
import com.live.voicebar.ktx.updateAdapter
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PageState

/**
 * 接受加载状态的收集器
 */
internal class LikedContentCollector(
    private val fragment: LikedContentFragment,
) : FlowCollector<PageState<List<Post>>?> {
    override suspend fun emit(value: PageState<List<Post>>?) {
        when (value) {
            is PageState.Success -> {
                if (value.isRefresh) {
                    fragment.adapter.updateAdapter(fragment.binding.recycler, value.data)
                } else {
                    // Non-refresh pages go through appendWithDiff, so posts already in the list
                    // are not added again.
                    fragment.appendWithDiff(value.data)
                }
                fragment.triggerEmpty()
            }

            is PageState.Error -> {
                if (value.isRefresh) {
                    fragment.adapter.clearAllData()
                }
                fragment.triggerError(value.error)
            }

            is PageState.Empty -> {
                if (value.isRefresh) {
                    fragment.adapter.clearAllData()
                }
                fragment.triggerEmpty()
            }

        }
    }
}
