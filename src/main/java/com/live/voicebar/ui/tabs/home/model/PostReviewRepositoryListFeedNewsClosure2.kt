/*
 * Sends {"cursor": cursor} to the service's listFeedNews when apiCall invokes it and returns the
 * resulting page of posts for listFeedNews.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.Post
import com.live.voicebar.api.model.PageResult

import org.json.JSONObject

internal class PostReviewRepositoryListFeedNewsClosure2(
    private val cursor: String,
    private val repository: PostReviewRepository
) : suspend () -> PageResult<Post> {
    override suspend fun invoke(): PageResult<Post> {
        return repository.service
            .listFeedNews(JSONObject().put("cursor", cursor))
            .get()
    }
}
