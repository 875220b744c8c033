/*
 * Requests the sales dataset of one collection for a chart period and returns the parsed wrapper.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.CollectionSalesInfoWrapper
import com.live.voicebar.widget.chart.CollectionSalesPeriod

import org.json.JSONObject

internal class CollectionRepositoryFetchCollectionSalesDatasetClosure2(
    private val collectionId: String,
    private val period: CollectionSalesPeriod,
    private val repository: CollectionRepository
) : suspend () -> CollectionSalesInfoWrapper {

    override suspend fun invoke(): CollectionSalesInfoWrapper {
        val params = JSONObject()
        params.put("coll_id", collectionId)
        // The enum's period value is sent, not the enum's name, so the body holds whatever
        // CollectionSalesPeriod stores there.
        params.put("period", period.period)
        return repository.serviceOf().salesDataset(params).get()!!
    }
}
