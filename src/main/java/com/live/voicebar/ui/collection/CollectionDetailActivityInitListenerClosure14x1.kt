/*
 * A suspending callback that ignores its scope and asks the activity to fetch sales data for the
 * period captured when it was built.
 */
package com.live.voicebar.ui.collection

import com.live.voicebar.widget.chart.CollectionSalesPeriod
import kotlinx.coroutines.CoroutineScope

internal class CollectionDetailActivityInitListenerClosure14x1(
    private val activity: CollectionDetailActivity,
    private val period: CollectionSalesPeriod
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.fetchCollectionSales(period)
    }
}
