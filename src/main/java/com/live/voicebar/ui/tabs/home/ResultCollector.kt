/*
 * Applies each load result for the discussion feed to the fragment's adapter, then reports the
 * outcome through triggerEmpty or triggerError. On refresh, a success merges the new posts with
 * the current list, placing them relative to bannerPosition(); a load-more success appends them
 * with a diff. A refresh failure clears the list and rebuilds the banner, unless the error is an
 * APIException with ret 102, which leaves the list as it was. An empty refresh clears the list
 * only when the fragment does not already report empty content.
 */
package com.live.voicebar.ui.tabs.home

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.ktx.updateAdapter
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.flow.FlowCollector
import unnamed.LoadResult
import unnamed.authorUid

class ResultCollector(private val fragment: TabHomeDiscussFragment) : FlowCollector<LoadResult<List<Post>>> {
    override suspend fun emit(value: LoadResult<List<Post>>) {
        handleResult(value)
    }

    private suspend fun handleResult(result: LoadResult<List<Post>>) {
        when (result) {
            is LoadResult.Success -> {
                if (result.isRefresh) {
                    val memberUid = TokenStore.getMemberUid()
                    // 查找第一条不是当前用户所发帖子的条目
                    val first = fragment.adapter.allItems()
                        .firstOrNull { !(it is Post && it.authorUid() == memberUid) }
                    // A null here means the list is empty or holds only the current user's own
                    // posts, so the data is appended instead of placed near the banner.
                    if (first == null) fragment.appendWithDiff(result.data)
                    else {
                        val footerPosition = fragment.bannerPosition()
                        // A negative bannerPosition() sends the whole result to updateAdapter;
                        // otherwise the new items go directly after that position.
                        if (footerPosition < 0) fragment.adapter.updateAdapter(
                            fragment.binding.recyclerView,
                            result.data
                        )
                        else {
                            // With at most one item, the items are appended instead of inserted.
                            // For example, position 2 in a five-item list inserts at index 3.
                            if (fragment.adapter.allItems().size <= 1)
                                fragment.adapter.appendData(fragment.distinctItems(result.data))
                            else
                                fragment.adapter.insertData(
                                    footerPosition + 1,
                                    fragment.distinctItems(result.data)
                                )
                        }
                    }
                } else fragment.appendWithDiff(result.data)

                // Runs after both refresh and load-more successes.
                fragment.triggerEmpty()
            }

            is LoadResult.Failure -> {
                if (result.isRefresh) {
                    val e = result.error
                    if (e is APIException && e.ret == 102) {
                    } else {
                        fragment.adapter.clearAllData()
                        fragment.initBanner()
                    }
                }
                fragment.triggerError(result.error)
            }

            is LoadResult.Empty -> {
                if (result.isRefresh) {
                    val isContentEmpty = fragment.isContentEmpty()
                    if (!isContentEmpty) fragment.adapter.clearAllData()
                }

                fragment.triggerEmpty()
            }
        }
    }
}
