/*
 * Sends {"pid": pid} to the service's cancelEmotionLike when apiCall invokes it and returns its
 * BiTeaEmpty result for emotionPostCancelLike.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.entity.BiTeaEmpty

import org.json.JSONObject

internal class PostReviewRepositoryEmotionPostCancelLikeClosure2(
    private val pid: Long,
    private val repository: PostReviewRepository
) : suspend () -> BiTeaEmpty {
    override suspend fun invoke(): BiTeaEmpty {
        return repository.service
            .cancelEmotionLike(JSONObject().put("pid", pid)).get()
    }
}
