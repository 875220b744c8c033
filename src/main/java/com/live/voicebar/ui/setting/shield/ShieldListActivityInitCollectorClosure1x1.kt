/*
 * Drives the shield member list from the view model's memberListState, turning each fetch state
 * into adapter and refresh-layout updates. collectLatest cancels the handling of a state that is
 * still running when a newer one arrives. Refresh results replace or clear the list, and load-more
 * results append to it. Success and Empty end by re-evaluating the empty view, while Error reports
 * the failure.
 */
package com.live.voicebar.ui.setting.shield

import com.live.voicebar.api.exception.APIException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import java.util.concurrent.CancellationException
import unnamed.FetchState

class ShieldListActivityInitCollectorClosure1x1(
    private val activity: ShieldListActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.memberListState
            .collectLatest {
                when (it) {
                    is FetchState.Success -> {
                        if (it.isRefresh) {
                            activity.flowAdapter.setData(it.data)
                        } else {
                            // only append members the adapter does not hold yet
                            val adapter = activity.flowAdapter
                            // Members the adapter already holds are dropped; for example, data [A,
                            // B, C] with A already shown appends only B and C.
                            val items = it.data.filter { dating -> !adapter.contains(dating) }
                            activity.appendWithDiff(items)
                        }
                        // Success sets refreshing to true while Empty sets it to false; the
                        // flags are kept as written.
                        activity.binding.refreshLayout.setEnableLoadMore(true)
                        activity.triggerEmpty()
                    }

                    is FetchState.Empty -> {
                        if (it.isRefresh) {
                            // An empty refresh clears the list.
                            activity.flowAdapter.clearAllData()
                        }
                        // An empty result turns load-more off, whether it came from a refresh or
                        // from a load-more fetch.
                        activity.binding.refreshLayout.setEnableLoadMore(false)
                        activity.triggerEmpty()
                    }

                    is FetchState.Error -> {
                        when (it.error) {
                            is APIException -> {
                                // Only an API error on a refresh clears the rows; other errors
                                // keep what is already shown.
                                if (it.isRefresh) {
                                    activity.flowAdapter.clearAllData()
                                }
                            }

                            else -> {}
                        }
                        // A cancelled fetch is not reported to the user as an error.
                        if (it.error !is CancellationException) {
                            activity.triggerError(it.error)
                        }
                        if (it.isRefresh) {
                            activity.binding.refreshLayout.setEnableLoadMore(false)
                        }
                    }
                }
            }
    }
}
