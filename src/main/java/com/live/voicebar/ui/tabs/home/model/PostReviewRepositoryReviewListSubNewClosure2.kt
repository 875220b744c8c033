/*
 * Loads a page of replies under one review as a suspending no-argument function, sending post id,
 * review id, an optional cursor and a sort key.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Review
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject

internal class PostReviewRepositoryReviewListSubNewClosure2(
    private val pid: Long,
    private val rid: Long,
    private val cursor: String?,
    private val repository: PostReviewRepository
) : suspend () -> PageResult<Review> {
    override suspend fun invoke(): PageResult<Review> {
        val param = JSONObject()
        param.put("pid", pid)
        param.put("rid", rid)
        // A null cursor leaves next_cb out of the body, while any non-null value, even an empty
        // string, is sent.
        cursor?.let {
            param.put("next_cb", it)
        }
        // The sort key is ct on every call.
        param.put("sort", "ct")
        return repository.api.reviewListSubNew(param).get()
    }
}
