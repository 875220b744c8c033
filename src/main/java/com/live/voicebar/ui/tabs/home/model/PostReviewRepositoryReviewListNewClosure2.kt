/*
 * Loads a post's reviews as a suspending no-argument function; unlike the next_cb request, this
 * one sends the cursor under the key cursor.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.ReviewWrapper
import org.json.JSONObject

internal class PostReviewRepositoryReviewListNewClosure2(
    private val pid: Long,
    private val cursor: String,
    private val repository: PostReviewRepository
) : suspend () -> ReviewWrapper {
    override suspend fun invoke(): ReviewWrapper {
        val param = JSONObject()
        param.put("pid", pid)
        param.put("cursor", cursor)
        // get() is called on the reply to yield the ReviewWrapper.
        return repository.api.reviewListNew(param).get()
    }
}
