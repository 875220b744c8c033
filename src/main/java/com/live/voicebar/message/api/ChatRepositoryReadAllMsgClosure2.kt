/*
 * Suspend lambda that posts the mid and the h_app field to readAllMsg.
 */
package com.live.voicebar.message.api

import org.json.JSONObject

internal class ChatRepositoryReadAllMsgClosure2(
    private val mid: Long,
    private val repository: ChatRepository
) : suspend () -> Boolean {

    override suspend fun invoke(): Boolean {
        val params = JSONObject()
        params.put("mid", mid)
        params.put("h_app", "cheers")
        repository.service.readAllMsg(params).get()
        // Reached only when get() does not throw, and its result is discarded.
        return true
    }
}
