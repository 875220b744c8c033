/*
 * Packs the collection id, paging cursor, sort order, listing filter and search keyword into one
 * JSON body. It sends the body through the repository's service and returns the page that get()
 * yields, or null.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.Item
import com.live.voicebar.api.entity.ItemListingType
import com.live.voicebar.api.entity.ItemSortType
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject

/** Loads a page of items of a collection, filtered and sorted as requested. */
internal class CollectionRepositoryCollectionDetailItemsClosure2(
    val collectionId: String,
    val cursor: String,
    val sort: ItemSortType,
    val listing: ItemListingType,
    val keyword: String,
    val repository: CollectionRepository
) : suspend () -> PageResult<Item>? {
    override suspend fun invoke(): PageResult<Item>? {
        return repository.service.collectionDetailItems(JSONObject().apply {
            put("coll_id", collectionId)
            put("cursor", cursor)
            // Sort and listing are sent as their underlying sortType and listingType values, not
            // as enum names.
            put("sort", sort.sortType)
            put("listing_type", listing.listingType)
            put("kw", keyword)
        }).get()
    }
}
