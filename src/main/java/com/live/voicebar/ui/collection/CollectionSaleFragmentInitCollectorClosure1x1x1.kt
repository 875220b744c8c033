/*
 * Applies each list state from the view model to the fragment's adapter and views. collectLatest
 * cancels unfinished work for an older state when a newer one arrives, including an appendWithDiff
 * still suspended on IO. Every branch returns the countdown view to Manual.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.ktx.updateAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import unnamed.ListState

internal class CollectionSaleFragmentInitCollectorClosure1x1x1(
    private val fragment: CollectionSaleFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.saleItemSaleListState.collectLatest { state ->
            when (state) {
                is ListState.Success -> {
                    // A refresh replaces all rows and jumps to the top; a load-more page is
                    // appended after removing ids already shown.
                    if (state.isRefresh) {
                        fragment.adapter.updateAdapter(fragment.binding.recyclerView, state.data)
                        fragment.binding.recyclerView.scrollToPosition(0)
                    } else {
                        fragment.appendWithDiff(state.data)
                    }
                    fragment.binding.countDownRefreshView.setState(CountDownTimerRefreshView.State.Manual)
                    fragment.triggerEmpty()
                }

                is ListState.Error -> {
                    fragment.triggerError(state.error)
                    fragment.binding.countDownRefreshView.setState(CountDownTimerRefreshView.State.Manual)
                }

                is ListState.Empty -> {
                    // Empty on refresh clears the old rows; Empty on load-more keeps them.
                    if (state.isRefresh) fragment.adapter.clearAllData()
                    fragment.triggerEmpty()
                    fragment.binding.countDownRefreshView.setState(CountDownTimerRefreshView.State.Manual)
                }

                else -> {
                    // Any other state only resets the countdown view.
                    fragment.binding.countDownRefreshView.setState(CountDownTimerRefreshView.State.Manual)
                }
            }
        }
    }
}
