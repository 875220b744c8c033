/*
 * Suspend lambda that asks the repository's service for a session match card, sending only the mid
 * in a JSON body.
 */
package com.live.voicebar.message.api

import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import org.json.JSONObject

internal class ChatRepositoryGetSessionMatchCardClosure2(
    private val mid: Long,
    private val repository: ChatRepository
) : suspend () -> ChatMatchIntroduceInfo? {

    override suspend fun invoke(): ChatMatchIntroduceInfo? {
        val params = JSONObject()
        params.put("mid", mid)
        // Whatever get() yields, null included, is returned unchanged.
        return repository.service.getSessionMatchCard(params).get()
    }
}
