/*
 * A suspending callback that ignores its scope and runs the activity's on-sale curve fetch for the
 * captured granularity string.
 */
package com.live.voicebar.ui.collection

import kotlinx.coroutines.CoroutineScope

internal class CollectionDetailActivityInitListenerClosure15x1(
    private val activity: CollectionDetailActivity,
    private val granularity: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.fetchItemOnSaleCurveData(granularity)
    }
}
