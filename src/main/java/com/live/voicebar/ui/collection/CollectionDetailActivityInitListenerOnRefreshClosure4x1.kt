/*
 * Starts each reload as an async child of the given scope so the requests overlap, and signals the
 * refresh layout only after awaiting them all.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.openSeaSlugIsEmpty

/**
 * Pull-to-refresh: reloads the collection and its actions in parallel, plus the sales and
 * listing charts when the collection has market data, then finishes the refresh.
 */
internal class CollectionDetailActivityInitListenerOnRefreshClosure4x1(
    private val activity: CollectionDetailActivity,
    private val refreshLayout: RefreshLayout
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val collectionJob = scope.async {
            activity.viewModel.fetchCollectionDetail(updateHotList = false, curPage = activity.intentExtra ?: "")
        }
        val actionJob = scope.async { activity.viewModel.onRefresh(refreshAll = false) }
        if (!activity.viewModel.collectionState.value.openSeaSlugIsEmpty()) {
            // The period and granularity are read before their jobs start, so each chart request
            // uses the chart's selection at refresh time.
            val period = activity.binding.collectionChart.getCurrentPeriod()
            val saleJob = scope.async { activity.fetchCollectionSales(period) }
            val granularity = activity.binding.collectionChart.getCurrentGranularity()
            val curveJob = scope.async { activity.fetchItemOnSaleCurveData(granularity) }
            saleJob.await()
            curveJob.await()
        }
        collectionJob.await()
        actionJob.await()
        // Runs only after every started job is awaited, so the refresh indicator stays until the
        // slowest one ends; an exception from any await skips this call.
        refreshLayout.finishRefresh()
    }
}
