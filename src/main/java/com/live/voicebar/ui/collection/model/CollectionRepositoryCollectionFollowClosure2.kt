/*
 * Sends a follow request for one collection id through the repository's service. It returns the
 * BiTeaEmpty result of get(), which may be null.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

/** Follows a collection. */
internal class CollectionRepositoryCollectionFollowClosure2(
    val collectionId: String,
    val repository: CollectionRepository
) : suspend () -> BiTeaEmpty? {
    override suspend fun invoke(): BiTeaEmpty? {
        return repository.service
            .collectionFollow(JSONObject()
                .apply { put("coll_id", collectionId) })
            .get()
    }
}
