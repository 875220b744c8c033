/*
 * Builds the hot-list request body from precision, sort, chain and cursor, and returns the page
 * parsed from the service reply.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject

internal class CollectionRepositoryCollectionHotListClosure2(
    private val precision: CollectionPrecision,
    private val sort: CollectionSortType,
    private val chain: CollectionChain,
    private val cursor: String,
    private val repository: CollectionRepository
) : suspend () -> PageResult<Collection> {

    override suspend fun invoke(): PageResult<Collection> {
        val params = JSONObject()
        params.put("precision", precision.precision)
        params.put("sort", sort.sortType)
        params.put("chain", chain.chain)
        params.put("cursor", cursor)
        // The !! turns a null from get() into a NullPointerException thrown out of invoke, so the
        // declared non-null page type holds.
        return repository.serviceOf().hotList(params).get()!!
    }
}
