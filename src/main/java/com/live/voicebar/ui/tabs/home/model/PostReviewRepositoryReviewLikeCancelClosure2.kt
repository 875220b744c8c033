/*
 * Cancels a like on a review as a suspending no-argument function, sending the post id and review
 * id in a JSON body.
 */
package com.live.voicebar.ui.tabs.home.model

import com.live.voicebar.api.BiTeaResponse
import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class PostReviewRepositoryReviewLikeCancelClosure2(
    private val pid: Long,
    private val rid: Long,
    private val repository: PostReviewRepository
) : suspend () -> BiTeaResponse<BiTeaEmpty> {
    override suspend fun invoke(): BiTeaResponse<BiTeaEmpty> {
        val param = JSONObject()
        param.put("pid", pid)
        param.put("rid", rid)
        // get() is not called here, so callers receive the whole BiTeaResponse and must read it
        // themselves.
        return repository.api.reviewLikeCancel(param)
    }
}
