/*
 * Starts two collectors in the given scope: one feeds member info into the fragment, the other
 * turns order-list fetch states into adapter and refresh-layout changes. Because collectLatest is
 * used, a newer emission cancels handling of the previous one. Each state's refresh flag separates
 * a full reload from a next-page load.
 */
package com.live.voicebar.ui.airdropwall.my

import com.live.voicebar.api.exception.APIException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.FetchState

internal class AirdropWallMyFragmentInitCollectorClosure1x1(
    private val fragment: AirdropWallMyFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each flow gets its own child coroutine so both are collected at once; collecting them in
        // sequence would never reach the second.
        scope.launch {
            fragment.viewModel.memberInfo
                .collectLatest {
                    fragment.updateMemberInfo(it)
                }
        }
        scope.launch {
            fragment.viewModel.orderList
                .collectLatest {
                    when (it) {
                        is FetchState.Failed -> {
                            // Only an API failure on refresh wipes the list; other errors keep the
                            // old rows.
                            if (it.e is APIException) {
                                if (it.refresh) {
                                    fragment.adapter.clearAllData()
                                }
                            }
                            // Cancellation is a normal stop, so it is not reported.
                            if (it.e !is CancellationException) {
                                fragment.showError(it.e)
                            }
                            if (it.refresh) {
                                fragment.binding.refreshLayout.setEnableLoadMore(false)
                            }
                        }
                        is FetchState.Loaded -> {
                            if (it.refresh) {
                                fragment.adapter.setData(it.data)
                            } else {
                                // Append only the orders for which the adapter's check returns false
                                val filteredList = it.data.filter { order ->
                                    return@filter !fragment.adapter.contains(order)
                                }
                                // Example: a page A, B, C where B is already shown appends only A
                                // and C.
                                fragment.appendWithDiff(filteredList)
                            }
                            fragment.binding.refreshLayout.setEnableLoadMore(true)
                            fragment.showEmpty()
                        }
                        is FetchState.Loading -> {
                            if (it.refresh) {
                                fragment.adapter.clearAllData()
                            }
                            // Load more stays off while a fetch runs and comes back on only after
                            // a successful load.
                            fragment.binding.refreshLayout.setEnableLoadMore(false)
                            fragment.showEmpty()
                        }
                    }
                }
        }
    }
}
