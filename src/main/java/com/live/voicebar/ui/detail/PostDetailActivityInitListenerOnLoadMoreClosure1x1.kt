/*
 * Loads the next page of reviews for the current post and appends only the ones not already in the
 * adapter. A null or empty page disables further loading and shows a no-more toast.
 */
package com.live.voicebar.ui.detail

import com.norlavio.mojito.R
import com.live.voicebar.ktx.showToastMessage
import kotlinx.coroutines.CoroutineScope

internal class PostDetailActivityInitListenerOnLoadMoreClosure1x1(
    private val activity: PostDetailActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(activity) {
            // If no post is loaded, the id falls back to 0.
            val postId = postViewModel.post?.id ?: 0L
            val arr = postViewModel.loadMoreReviews(postId)?.takeIf {
                it.isNotEmpty()
            }
            if (arr != null) {
                val source = flowAdapter.allItems()
                // Items already in the adapter are dropped. If every item in the page overlaps,
                // nothing is appended, but loading stays enabled.
                arr.filterNot { source.contains(it) }.takeIf {
                    it.isNotEmpty()
                }?.let(flowAdapter::appendData)
                binding.refreshLayout.setEnableLoadMore(true)
                // finishLoadMore is called in both branches so the load-more indicator always
                // ends.
                binding.refreshLayout.finishLoadMore()
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
                binding.refreshLayout.finishLoadMore()
                showToastMessage(getString(R.string.app_no_more))
            }
        }
    }

}
