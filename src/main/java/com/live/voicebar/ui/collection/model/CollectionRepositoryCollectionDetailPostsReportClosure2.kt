/*
 * Uses the same two-key body as the plain posts request, coll_id and cursor, but sends it to the
 * report-posts service call. The page from get() is returned as it is, null included.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject

/** Loads a page of report posts of a collection. */
internal class CollectionRepositoryCollectionDetailPostsReportClosure2(
    val collectionId: String,
    val cursor: String,
    val repository: CollectionRepository
) : suspend () -> PageResult<Post>? {
    override suspend fun invoke(): PageResult<Post>? {
        return repository.service.collectionDetailPostsReport(JSONObject().apply {
            put("coll_id", collectionId)
            put("cursor", cursor)
        }).get()
    }
}
