/*
 * Unfollows a user through the repository's service, posting the uid in a JSON body and returning
 * get() on the response.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class AccountRepositoryUserFollowCancelClosure2(
    private val uid: Long,
    private val repository: AccountRepository,
) : suspend () -> BiTeaEmpty {
    override suspend fun invoke(): BiTeaEmpty {
        val json = JSONObject()
        json.put("uid", uid)
        return repository.service.cancelFollow(json).get()
    }
}
