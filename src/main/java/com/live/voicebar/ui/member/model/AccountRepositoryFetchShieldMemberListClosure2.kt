/*
 * Fetches one page of the shielded member list; the body carries only the cursor, with no member
 * id, and the unwrapped page from shieldMemberList is returned.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.model.PageResult
import org.json.JSONObject

internal class AccountRepositoryFetchShieldMemberListClosure2(
    private val cursor: String,
    private val repository: AccountRepository
) : suspend () -> PageResult<Member> {
    override suspend fun invoke(): PageResult<Member> {
        val body = JSONObject().apply { put("cursor", cursor) }
        return repository.service.shieldMemberList(body).get()
    }
}
