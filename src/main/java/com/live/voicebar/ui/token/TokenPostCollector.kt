/*
 * Applies each page of posts from a PageResult flow to a TokenPostFragment's adapter, refresh
 * layout and state view. emit hands every value to handleResult, which branches on the result type
 * and sends successes to handleRequest. A failure or empty page that comes from a refresh clears
 * the list and turns load-more off, while every success turns it back on.
 */
package com.live.voicebar.ui.token

import com.live.voicebar.api.entity.Post
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.flow.FlowCollector
import unnamed.PageResult
import unnamed.authorUid

class TokenPostCollector(
    private val fragment: TokenPostFragment
) : FlowCollector<PageResult<List<Post>>> {
    override suspend fun emit(value: PageResult<List<Post>>) {
        handleResult(value)
    }
    /**
     * On refresh, the list is replaced only if it holds some item other than a Post by
     * TokenStore.currentMemberUid; an empty list, or one holding only such posts, gets a
     * deduplicating append instead.
     */
    private suspend fun handleRequest(value: PageResult.Success<List<Post>>) {
        if (value.isRefresh) {
            val topicPinnedPost = TokenStore.currentMemberUid
            val post = fragment.getAdapter().allItems()
                .firstOrNull { !(it is Post && it.authorUid == topicPinnedPost) }
            if (post == null) {
                fragment.appendWithDiff(value.data)
            } else {
                fragment.getAdapter().updateAdapter(fragment.binding.recycler, value.data)
            }
        } else {
            fragment.appendWithDiff(value.data)
            // Only a load-more page ends the footer's loading state.
            fragment.binding.refresh.finishLoadMore()
        }
        fragment.binding.refresh.setEnableLoadMore(true)
        fragment.showEmptyState()
    }

    private suspend fun handleResult(result: PageResult<List<Post>>?) {
        when (result) {
            is PageResult.Success -> {
                handleRequest(result)
            }

            is PageResult.Failure -> {
                if (result.isRefresh) {
                    fragment.getAdapter().clearAllData()
                    fragment.binding.refresh.setEnableLoadMore(false)
                }
                fragment.showError(result.error)
            }
            is PageResult.Empty -> {
                if (result.isRefresh) {
                    fragment.getAdapter().clearAllData()
                    fragment.binding.refresh.setEnableLoadMore(false)
                }
                fragment.showEmptyState()
            }

            else -> fragment.binding.refresh.setEnableLoadMore(false)
        }
    }
}
