/*
 * Wraps one collection-detail request as a suspend function object. Invoke puts the collection id
 * and page into a JSON body, calls the repository's service, and returns what get() yields,
 * including null.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.CollectionDetail
import org.json.JSONObject

/** Loads the detail of a collection for the given page. */
internal class CollectionRepositoryCollectionDetailClosure2(
    val collectionId: String,
    val curPage: String,
    val repository: CollectionRepository
) : suspend () -> CollectionDetail? {
    override suspend fun invoke(): CollectionDetail? {
        return repository.service.collectionDetail(JSONObject().apply {
            put("coll_id", collectionId)
            put("cur_page", curPage)
        }).get()
    }
}
