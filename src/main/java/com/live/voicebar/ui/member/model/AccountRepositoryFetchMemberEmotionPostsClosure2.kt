/*
 * Requests a page of a member's emotion posts by uid, continuing from the given cursor string.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject

internal class AccountRepositoryFetchMemberEmotionPostsClosure2(
    private val uid: Long,
    private val cursor: String,
    private val repository: AccountRepository
) : suspend () -> PageResult<Post> {
    override suspend fun invoke(): PageResult<Post> {
        val body = JSONObject().apply {
            put("uid", uid)
            // The cursor is sent under the key next_cb, not cursor as in the shield list request.
            put("next_cb", cursor)
        }
        return repository.service.memberEmotionPosts(body).get()
    }
}
