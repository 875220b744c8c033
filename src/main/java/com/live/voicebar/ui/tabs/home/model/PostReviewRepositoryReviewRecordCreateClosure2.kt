/*
 * Posts a review or a reply to one as a suspending no-argument function and returns the created
 * Review, or null.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Review
import org.json.JSONArray
import org.json.JSONObject

internal class PostReviewRepositoryReviewRecordCreateClosure2(
    private val pid: Long,
    private val rid: Long?,
    private val content: String,
    private val ids: List<Long>,
    private val repository: PostReviewRepository
) : suspend () -> Review? {
    override suspend fun invoke(): Review? {
        val param = JSONObject()
        // localid is the current time in milliseconds, so two calls in the same millisecond send
        // equal values.
        param.put("localid", System.currentTimeMillis())
        param.put("pid", pid)
        // With org.json, putting a null value removes the key, so a null rid leaves rid out of the
        // body.
        param.put("rid", rid)
        param.put("review", content)
        param.put("imgs", JSONArray(ids))
        val api = repository.api
        // A rid that is null, 0 or negative goes to createReview, and a positive rid such as 42
        // goes to createSubReview; if get() returns null, invoke returns null.
        return (if (rid == null || rid <= 0) api.createReview(param) else api.createSubReview(param)).get()?.review
    }
}
