/*
 * Follows a user through the repository's service, posting the uid as JSON and returning get() on
 * the response.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class AccountRepositoryUserFollowClosure2(
    private val uid: Long,
    private val repository: AccountRepository,
) : suspend () -> BiTeaEmpty {
    override suspend fun invoke(): BiTeaEmpty {
        val json = JSONObject()
        json.put("uid", uid)
        return repository.service.follow(json).get()
    }
}
