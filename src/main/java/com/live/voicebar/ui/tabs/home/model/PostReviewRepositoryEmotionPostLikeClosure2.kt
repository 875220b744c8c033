/*
 * Sends {"pid": pid} to the service's emotionLike when apiCall invokes it and returns its
 * BiTeaEmpty result for emotionPostLike.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.BiTeaEmpty

import org.json.JSONObject

internal class PostReviewRepositoryEmotionPostLikeClosure2(
    private val pid: Long,
    private val repository: PostReviewRepository
) : suspend () -> BiTeaEmpty {
    override suspend fun invoke(): BiTeaEmpty {
        return repository.service
            .emotionLike(JSONObject().put("pid", pid)).get()
    }
}
