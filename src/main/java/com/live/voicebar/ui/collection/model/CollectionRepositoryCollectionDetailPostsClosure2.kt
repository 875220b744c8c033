/*
 * Puts the collection id and paging cursor into a JSON body and sends it to the repository
 * service's collection posts call. It returns the page from get(), which may be null.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject

/** Loads a page of posts of a collection. */
internal class CollectionRepositoryCollectionDetailPostsClosure2(
    val collectionId: String,
    val cursor: String,
    val repository: CollectionRepository
) : suspend () -> PageResult<Post>? {
    override suspend fun invoke(): PageResult<Post>? {
        return repository.service.collectionDetailPosts(JSONObject().apply {
            put("coll_id", collectionId)
            put("cursor", cursor)
        }).get()
    }
}
