/*
 * Suspend block that replies to a bottle. It sends a JSON request with the bottle id, the reply
 * text and the anonymous identity to reply as, and keeps only the bottle session from the
 * response.
 */
package com.live.voicebar.ui.bottle.net

import com.live.voicebar.api.entity.AnonymousMember
import com.live.voicebar.api.entity.BottleSession
import org.json.JSONObject
import unnamed.JsonUtils

internal class BottleRepositoryReplyBottleClosure2(
    private val bid: Long,
    private val relyContent: String,
    private val randomMember: AnonymousMember,
    private val repository: BottleRepository,
) : suspend () -> BottleSession? {
    override suspend fun invoke(): BottleSession? {
        val request = JSONObject().apply {
            put("bid", bid)
            put("reply_content", relyContent)
            put("reply_x_member", JsonUtils.toJsonValue(AnonymousMember::class.java, randomMember))
        }
        // A null response and a response without a session both give null.
        return repository.service.replyBottle(request).get()?.bottleSession
    }
}
