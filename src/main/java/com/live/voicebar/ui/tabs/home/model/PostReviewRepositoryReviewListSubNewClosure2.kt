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
        val p = JSONObject()
        p.put("pid", pid)
        p.put("rid", rid)
        // A null cursor leaves next_cb out of the request entirely.
        cursor?.let {
            p.put("next_cb", it)
        }
        // Sub-reviews are always requested with sort set to "ct".
        p.put("sort", "ct")
        return repository.api.reviewListSubNew(p).get()
    }
}
