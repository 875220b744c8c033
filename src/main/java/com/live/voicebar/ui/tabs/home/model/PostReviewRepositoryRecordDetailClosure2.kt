/*
 * Fetches one post's detail as a suspending no-argument function, sending the post id with
 * review_server_sort set to 1.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.PostDetail
import org.json.JSONObject
import unnamed.toPostDetail

internal class PostReviewRepositoryRecordDetailClosure2(
    private val pid: Long,
    private val repository: PostReviewRepository
) : suspend () -> PostDetail {
    override suspend fun invoke(): PostDetail {
        val param = JSONObject()
        param.put("pid", pid)
        param.put("review_server_sort", 1)
        // get() is called on the API reply, and its result is converted to PostDetail.
        return repository.api.recordDetail(param).get().toPostDetail()
    }
}
