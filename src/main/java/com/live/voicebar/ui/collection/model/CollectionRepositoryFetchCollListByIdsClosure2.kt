/*
 * Requests collections for a list of ids at one precision in a single call.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.model.PageResult

import org.json.JSONArray
import org.json.JSONObject

/**
 * JSONObject.put receives the List wrapped as a JSONArray as the "ids" value.
 */
internal class CollectionRepositoryFetchCollListByIdsClosure2(
    private val ids: List<String>,
    private val precision: CollectionPrecision,
    private val repository: CollectionRepository
) : suspend () -> PageResult<Collection> {

    override suspend fun invoke(): PageResult<Collection> {
        val params = JSONObject()
        // JSONArray keeps order and duplicates, so ["a","a","b"] is sent as a three-element array
        // and an empty list as [].
        params.put("ids", JSONArray(ids))
        params.put("precision", precision.precision)
        return repository.serviceOf().listByIds(params).get()!!
    }
}
