package com.live.voicebar.message.api

import com.live.voicebar.message.entity.SessionResponse
import org.json.JSONObject

internal class ChatRepositoryGetSessionsClosure2(
    private val beginMsgId: Long,
    private val limit: Int,
    private val repository: ChatRepository
) : suspend () -> SessionResponse? {

    override suspend fun invoke(): SessionResponse? {
        val params = JSONObject()
        // The server takes an exclusive start, so the id is sent one past beginMsgId; for example,
        // 100 becomes 101.
        params.put("msgid_begin", beginMsgId + 1)
        params.put("limit", limit)
        params.put("mask", 1)

        val result = repository.service.getSessions(params)
        // Clamp negative unread counts to zero; failures here are ignored
        kotlin.runCatching {
            result.get()?.sessions?.forEach {
                if (it.unreadCount < 0) {
                    it.unreadCount = 0
                }
            }
        }

        return result.get()
    }
}
