/*
 * Builds the body for a member's collection search and returns the parsed page.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionFilter
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject

internal class CollectionRepositoryFetchCollectionListByMidClosure2(
    private val mid: Long,
    private val sortType: CollectionSortType,
    private val filter: CollectionFilter,
    private val keyword: String,
    private val cursor: String,
    private val repository: CollectionRepository
) : suspend () -> PageResult<Collection> {

    override suspend fun invoke(): PageResult<Collection> {
        val params = JSONObject()
        // The member id is sent under "uid" and the keyword under "kw"; the enums contribute their
        // sortType and filter values.
        params.put("uid", mid)
        params.put("sort", sortType.sortType)
        params.put("filter", filter.filter)
        params.put("kw", keyword)
        // The cursor is forwarded unchanged.
        params.put("cursor", cursor)
        return repository.serviceOf().listByMid(params).get()!!
    }
}
