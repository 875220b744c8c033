/*
 * Renders each member item load result into the fragment's adapter. A refresh error or cache
 * result first clears all adapter data. Errors then only update the empty state, and cache items
 * are appended with a diff. A refresh success replaces the list and scrolls back to the top, while
 * a paged success is appended. triggerEmpty runs after errors and successes but not after cache
 * results.
 */
package com.live.voicebar.ui.member.tabs

import com.live.voicebar.ktx.updateAdapter
import kotlinx.coroutines.CoroutineScope
import unnamed.LoadResult

internal class NftItemContentFragmentInitCollectorClosure2x1x2(private val fragment: NftItemContentFragment) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.memberViewModel.memberItems.collect {
            when (it) {
                is LoadResult.Error -> {
                    // A failed page load keeps the items already shown, and only a failed refresh
                    // clears them.
                    if (it.isRefresh()) {
                        fragment.flowAdapter.clearAllData()
                    }
                    fragment.triggerEmpty()
                }
                is LoadResult.Cache -> {
                    if (it.isRefresh()) {
                        fragment.flowAdapter.clearAllData()
                    }
                    fragment.appendWithDiff(it.data())
                }
                is LoadResult.Success -> {
                    val items = it.data()
                    if (it.isRefresh()) {
                        fragment.flowAdapter.updateAdapter(
                            fragment.binding.recycler,
                            items
                        )
                        // Both the outer container and the recycler are reset, so the new first
                        // page starts at the top of each.
                        fragment.binding.scrollContainer.scrollTo(0, 0)
                        fragment.binding.recycler.scrollToPosition(0)
                    } else {
                        fragment.appendWithDiff(items)
                    }
                    fragment.triggerEmpty()
                }
            }
        }
    }
}
