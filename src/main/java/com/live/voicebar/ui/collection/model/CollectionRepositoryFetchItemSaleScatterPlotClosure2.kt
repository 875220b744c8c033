/*
 * Requests scatter-plot sale points for one collection over a ScatterPlotPeriod and returns the
 * parsed wrapper.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.AbscissaPointWrapper
import com.live.voicebar.api.entity.ScatterPlotPeriod

import org.json.JSONObject

internal class CollectionRepositoryFetchItemSaleScatterPlotClosure2(
    private val collectionId: String,
    private val period: ScatterPlotPeriod,
    private val repository: CollectionRepository
) : suspend () -> AbscissaPointWrapper {

    override suspend fun invoke(): AbscissaPointWrapper {
        val params = JSONObject()
        params.put("coll_id", collectionId)
        params.put("period", period.period)
        // The !! makes a null reply throw a NullPointerException from invoke rather than return
        // null.
        return repository.serviceOf().saleScatterPlot(params).get()!!
    }
}
