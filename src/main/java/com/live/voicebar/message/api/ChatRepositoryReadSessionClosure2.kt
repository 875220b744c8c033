/*
 * Suspend lambda that sends the session id, session type, selfMid and a message id to the
 * service's readSession call.
 */
package com.live.voicebar.message.api

import com.live.voicebar.api.entity.BiTeaEmpty
import org.json.JSONObject

internal class ChatRepositoryReadSessionClosure2(
    private val sessionId: Long,
    private val sessionType: Int,
    private val selfMid: Long,
    private val msgId: Long,
    private val repository: ChatRepository
) : suspend () -> BiTeaEmpty? {

    override suspend fun invoke(): BiTeaEmpty? {
        val params = JSONObject()
        params.put("session_id", sessionId)
        params.put("session_type", sessionType)
        // selfMid is sent under the fromuser key, not under mid.
        params.put("fromuser", selfMid)
        params.put("msgid", msgId)

        val result = repository.service.readSession(params)
        return result.get()
    }
}
