/*
 * Turns a nullable FetchState of goods lists into changes on the fragment. A success replaces the
 * list on refresh and otherwise appends to it. An empty result may clear the list, and an error
 * may clear it and show an error view. A null state matches no branch and changes nothing. Load
 * more is turned on only by a success.
 */
package com.live.voicebar.ui.airdropwall.home

import com.live.voicebar.api.entity.AirdropWallGoods
import com.live.voicebar.api.exception.APIException
import unnamed.FetchState
import java.util.concurrent.CancellationException

// Applies each emitted page state to the list, the refresh layout and the state layout.
internal class AirdropWallHomeFragmentInitCollectorClosure1x1x1(
    private val fragment: AirdropWallHomeFragment
) : suspend (FetchState<List<AirdropWallGoods>>?) -> Unit {

    override suspend fun invoke(uiState: FetchState<List<AirdropWallGoods>>?) {
        when (uiState) {
            is FetchState.Success -> {
                val items = uiState.data
                if (uiState.isRefresh) {
                    fragment.flowAdapter.setData(items)
                } else {
                    // Two filters apply: the adapter's contains check here, then the id match
                    // inside appendWithDiff.
                    val appendItems = items.filter { fragment.flowAdapter.contains(it).not() }
                    fragment.appendWithDiff(appendItems)
                }
                fragment.binding.refreshLayout.setEnableLoadMore(true)
                fragment.showEmptyState()
            }

            is FetchState.Empty -> {
                // An empty refresh clears the old list; Empty means no further pages, so load
                // more is turned off.
                if (uiState.isRefresh) fragment.flowAdapter.clearAllData()
                fragment.binding.refreshLayout.setEnableLoadMore(false)
                fragment.showEmptyState()
            }

            is FetchState.Error -> {
                // Only an APIException during a refresh wipes the list; other errors keep the old
                // rows.
                if (uiState.error is APIException && uiState.isRefresh) {
                    fragment.flowAdapter.clearAllData()
                }

                // A cancellation shows no error view.
                if (uiState.error !is CancellationException) {
                    fragment.showErrorState(uiState.error)
                }

                // A failed page load leaves load more on so it can be retried; a failed refresh
                // turns it off.
                if (uiState.isRefresh) {
                    fragment.binding.refreshLayout.setEnableLoadMore(false)
                }
            }
        }
    }
}
