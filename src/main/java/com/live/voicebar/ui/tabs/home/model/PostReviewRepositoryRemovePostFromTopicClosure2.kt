/*
 * Removes a post from a topic as a suspending no-argument function, sending pid and tid in a JSON
 * body.
 */
package com.live.voicebar.ui.tabs.home.model

import org.json.JSONObject

internal class PostReviewRepositoryRemovePostFromTopicClosure2(
    private val pid: Long,
    private val tid: Long,
    private val repository: PostReviewRepository
) : suspend () -> Unit {
    override suspend fun invoke() {
        val param = JSONObject()
        param.put("pid", pid)
        param.put("tid", tid)
        // Whatever the call returns is dropped, so invoke yields Unit.
        repository.api.removePostFromTopic(param)
    }
}
