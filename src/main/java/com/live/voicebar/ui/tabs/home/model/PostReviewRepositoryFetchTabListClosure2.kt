/*
 * Runs fetchTabList for the repository and returns the page of posts from the service.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject

internal class PostReviewRepositoryFetchTabListClosure2(
    private val feedTabId: String,
    private val cursor: String,
    private val repository: PostReviewRepository
) : suspend () -> PageResult<Post> {
    override suspend fun invoke(): PageResult<Post> {
        // Both keys are always sent, so an empty cursor goes out as "cursor": "" rather than being
        // left out.
        return repository.service
            .fetchTabList(JSONObject().put("feed_tab_id", feedTabId).put("cursor", cursor)).get()
    }
}
