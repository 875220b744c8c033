/*
 * Applies each listing state from the collection view model to the fragment's adapter, refresh
 * indicator and load-more switch. Refresh results replace or clear the list and leave the
 * indicator to updateRefreshState. Load-more results append new items, or leave the list as it is,
 * and set the indicator to Manual. Any other state, null included, stops the indicator and turns
 * load-more off.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.api.entity.SaleItem
import com.live.voicebar.ktx.updateAdapter
import unnamed.ListState

internal class CollectionListingFragmentInitCollectorClosure1x1x1x1(
    private val fragment: CollectionListingFragment,
) : suspend (ListState<List<SaleItem>>?) -> Unit {

    override suspend fun invoke(state: ListState<List<SaleItem>>?) {
        when (state) {
            is ListState.Success -> {
                if (state.isRefresh) {
                    fragment.adapter.updateAdapter(fragment.binding.recyclerView, state.data)
                    // After the data is replaced, the list jumps back to its first row, and the
                    // indicator state is then chosen from the resumed and loading flags.
                    fragment.binding.recyclerView.scrollToPosition(0)
                    fragment.updateRefreshState()
                } else {
                    // appendWithDiff suspends while it filters on the IO dispatcher, so Manual is
                    // set only after the new items have been added.
                    fragment.appendWithDiff(state.data)
                    fragment.binding.refreshView.setState(CountDownTimerRefreshView.State.Manual)
                }
                // This also runs on success; it hands the state layout the adapter's emptiness,
                // which is checked through a lambda.
                fragment.triggerEmpty()
                fragment.binding.refreshLayout.setEnableLoadMore(true)
            }
            is ListState.Failure -> {
                // The error is shown for both refresh and load-more failures before the indicator
                // is updated.
                fragment.triggerError(state.error)
                if (state.isRefresh) {
                    fragment.updateRefreshState()
                    fragment.binding.refreshLayout.setEnableLoadMore(false)
                } else {
                    fragment.binding.refreshView.setState(CountDownTimerRefreshView.State.Manual)
                }
            }
            is ListState.Empty -> {
                if (state.isRefresh) {
                    // An empty refresh clears the adapter first, then turns off load-more until
                    // the next success.
                    fragment.adapter.clearAllData()
                    fragment.updateRefreshState()
                    fragment.binding.refreshLayout.setEnableLoadMore(false)
                } else {
                    fragment.binding.refreshView.setState(CountDownTimerRefreshView.State.Manual)
                }
                fragment.triggerEmpty()
            }
            else -> {
                fragment.stopRefreshing()
                fragment.binding.refreshLayout.setEnableLoadMore(false)
            }
        }
    }
}
