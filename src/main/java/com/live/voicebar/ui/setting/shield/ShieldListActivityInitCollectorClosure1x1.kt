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
        activity.getViewModelFrom().memberListState
            .collectLatest {
                when (it) {
                    is FetchState.Success -> {
                        // A refresh replaces the whole list; a page load only appends.
                        if (it.isRefresh) {
                            activity.getFlowAdapterFrom().v0(it.data)
                        } else {
                            // only append members the adapter does not hold yet
                            val adapter = activity.getFlowAdapterFrom()
                            // Filters out members already shown so overlapping pages do not
                            // duplicate rows.
                            val items = it.data.filter { dating -> !adapter.V(dating) }
                            activity.callAppendWithDiff(items)
                        }
                        // Success sets refreshing to true while Empty sets it to false; the
                        // flags are kept as written.
                        activity.getBindingFrom().refreshLayout.setRefreshing(true)
                        activity.showEmptyStateFrom()
                    }

                    is FetchState.Empty -> {
                        if (it.isRefresh) {
                            // An empty refresh clears the list.
                            activity.getFlowAdapterFrom().t0()
                        }
                        activity.getBindingFrom().refreshLayout.setRefreshing(false)
                        activity.showEmptyStateFrom()
                    }

                    is FetchState.Error -> {
                        // Only API errors clear the list on refresh; other errors keep the rows
                        // already shown.
                        when (it.error) {
                            is APIException -> {
                                if (it.isRefresh) {
                                    activity.getFlowAdapterFrom().t0()
                                }
                            }

                            else -> {}
                        }
                        // Cancellation from collectLatest replacing a state is not shown to the
                        // user.
                        if (it.error !is CancellationException) {
                            activity.showErrorFrom(it.error)
                        }
                        if (it.isRefresh) {
                            activity.getBindingFrom().refreshLayout.setRefreshing(false)
                        }
                    }
                }
            }
    }
}
