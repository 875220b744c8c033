/*
 * Requests on-sale curve data for one collection at a granularity the caller supplies.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.ExchangeGranularityWrapper

import org.json.JSONObject

internal class CollectionRepositoryFetchItemOnSaleCurveDataClosure2(
    private val collectionId: String,
    private val granularity: String,
    private val repository: CollectionRepository
) : suspend () -> ExchangeGranularityWrapper {

    override suspend fun invoke(): ExchangeGranularityWrapper {
        val params = JSONObject()
        params.put("coll_id", collectionId)
        // granularity is a raw String sent unchanged; unlike the period closures, no enum limits
        // its value here.
        params.put("granularity", granularity)
        return repository.serviceOf().itemOnSaleCurve(params).get()!!
    }
}
