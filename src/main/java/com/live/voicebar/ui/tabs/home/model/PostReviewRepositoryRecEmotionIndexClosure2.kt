/*
 * Requests the "newest" emotion feed page for recEmotionIndex. The body holds source, an optional
 * paging cursor and a one-element sup_c_type array taken from SupCType.value().
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult

import org.json.JSONArray
import org.json.JSONObject

import unnamed.SupCType

internal class PostReviewRepositoryRecEmotionIndexClosure2(
    private val cursor: String?,
    private val repository: PostReviewRepository
) : suspend () -> PageResult<Post> {
    override suspend fun invoke(): PageResult<Post> {
        return repository.service.run {
            recEmotionIndex(JSONObject()
                .put("source", "newest")
                .apply {
                    // With a null cursor the "next_cb" key is omitted. The chain still continues
                    // because apply returns the same JSONObject.
                    cursor?.let { put("next_cb", it) }
                }
                .put("sup_c_type", JSONArray().put(SupCType.value()))).get()
        }
    }
}
