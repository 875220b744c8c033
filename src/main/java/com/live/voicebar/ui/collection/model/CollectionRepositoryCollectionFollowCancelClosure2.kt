/*
 * Builds the unfollow body with the collection id under "coll_id" and returns the service's
 * BiTeaResponse as is, without calling get() on it.
 */
package com.live.voicebar.ui.collection.model

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty

import org.json.JSONObject

internal class CollectionRepositoryCollectionFollowCancelClosure2(
    private val collectionId: String,
    private val repository: CollectionRepository
) : suspend () -> BiTeaResponse<BiTeaEmpty> {

    override suspend fun invoke(): BiTeaResponse<BiTeaEmpty> {
        val params = JSONObject()
        params.put("coll_id", collectionId)
        return repository.serviceOf().cancelFollow(params)
    }
}
