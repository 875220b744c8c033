/*
 * Fetches one page of a member's attrs list, keyed by member id and offset, choosing between the
 * self and other endpoints by comparing mid with the current logged-in uid.
 */
package com.live.voicebar.ui.member.model

import com.live.voicebar.api.entity.Member
import com.live.voicebar.api.model.PageResult
import com.live.voicebar.ui.auth.TokenStore
import org.json.JSONObject

internal class AccountRepositoryFetchAttrsListClosure2(
    private val mid: Long,
    private val repository: AccountRepository,
    private val offset: Int
) : suspend () -> PageResult<Member> {
    override suspend fun invoke(): PageResult<Member> {
        val body = JSONObject().apply {
            put("mid", mid)
            // The same body goes to either endpoint; only the service method differs.
            put("offset", offset)
        }
        // The logged-in member's own list uses a separate endpoint
        return if (mid == TokenStore.getCurrentMemberUid()) {
            repository.service.selfAttrsList(body).get()
        } else {
            repository.service.otherAttrsList(body).get()
        }
    }
}
