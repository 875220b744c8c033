/*
 * Sends {"pid": pid} to the service's postDelete when invoked and discards the response, so only
 * an exception signals failure.
 */
package com.live.voicebar.ui.tabs.home.model

import org.json.JSONObject

internal class PostReviewRepositoryPostDeleteClosure2(
    private val pid: Long,
    private val repository: PostReviewRepository
) : suspend () -> Unit {
    override suspend fun invoke() {
        repository.service.postDelete(JSONObject().put("pid", pid)).get()
    }
}
