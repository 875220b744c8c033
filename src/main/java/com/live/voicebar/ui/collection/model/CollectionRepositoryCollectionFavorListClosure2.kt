/*
 * Requests one page of the user's favored collections. Invoke builds a JSON body from the
 * precision, sort and chain filters and the cursor, sends it through the repository's service, and
 * returns the page from get(), or null.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.Collection
import com.live.voicebar.api.entity.CollectionChain
import com.live.voicebar.api.entity.CollectionPrecision
import com.live.voicebar.api.entity.CollectionSortType
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject

/** Loads a page of the user's favored collections. */
internal class CollectionRepositoryCollectionFavorListClosure2(
    val precision: CollectionPrecision,
    val sort: CollectionSortType,
    val chain: CollectionChain,
    val cursor: String,
    val repository: CollectionRepository
) : suspend () -> PageResult<Collection>? {
    override suspend fun invoke(): PageResult<Collection>? {
        return repository.service.collectionFavorList(JSONObject().apply {
            // Each enum is written as its raw precision, sortType or chain value, and the cursor
            // string goes in unchanged.
            put("precision", precision.precision)
            put("sort", sort.sortType)
            put("chain", chain.chain)
            put("cursor", cursor)
        }).get()
    }
}
