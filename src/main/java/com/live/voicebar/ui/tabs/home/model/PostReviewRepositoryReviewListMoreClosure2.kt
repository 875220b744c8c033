/*
 * Loads a further page of a post's reviews as a suspending no-argument function, passing the
 * cursor under the key next_cb.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.ReviewWrapper
import org.json.JSONObject

internal class PostReviewRepositoryReviewListMoreClosure2(
    private val pid: Long,
    private val cursor: String,
    private val repository: PostReviewRepository
) : suspend () -> ReviewWrapper {
    override suspend fun invoke(): ReviewWrapper {
        val param = JSONObject()
        param.put("pid", pid)
        param.put("next_cb", cursor)
        // get() is called on the reply to yield the ReviewWrapper.
        return repository.api.reviewListMore(param).get()
    }
}
