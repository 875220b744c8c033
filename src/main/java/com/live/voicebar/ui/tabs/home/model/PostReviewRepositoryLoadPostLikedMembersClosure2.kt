/*
 * Builds the request for loadPostLikedMembers and returns the page of members from the service.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject

internal class PostReviewRepositoryLoadPostLikedMembersClosure2(
    private val pid: Long,
    private val cursor: String?,
    private val repository: PostReviewRepository
) : suspend () -> PageResult<Member> {
    override suspend fun invoke(): PageResult<Member> {
        return repository.service.loadPostLikedMembers(
            JSONObject().put("pid", pid).run {
                // A non-null cursor is sent as "next_cb". For example, pid 5 with a null cursor
                // sends only {"pid": 5}.
                cursor?.let {
                    put("next_cb", it)
                }
                // The run block must return the JSONObject itself, since the let above evaluates
                // to null when cursor is null.
                this
            }
        ).get()
    }
}
