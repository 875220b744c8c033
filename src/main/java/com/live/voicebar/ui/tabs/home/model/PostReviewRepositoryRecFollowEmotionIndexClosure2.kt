/*
 * Requests the "attention" emotion feed page for recFollowEmotionIndex through the same
 * recEmotionIndex service call as the newest feed, changing only the source value.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult

import org.json.JSONArray
import org.json.JSONObject

import unnamed.SupCType

internal class PostReviewRepositoryRecFollowEmotionIndexClosure2(
    private val cursor: String?,
    private val repository: PostReviewRepository
) : suspend () -> PageResult<Post> {
    override suspend fun invoke(): PageResult<Post> {
        return repository.service.run {
            recEmotionIndex(JSONObject()
                .put("source", "attention")
                .apply {
                    // A null cursor leaves "next_cb" out. apply keeps the chain on the same
                    // object, so sup_c_type is still added afterwards.
                    cursor?.let { put("next_cb", it) }
                }
                .put("sup_c_type", JSONArray().put(SupCType.value()))).get()
        }
    }
}
