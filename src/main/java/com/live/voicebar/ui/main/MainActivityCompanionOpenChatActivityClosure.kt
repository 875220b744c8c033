/*
 * Fills a given Intent with extras that ask the receiving screen to open a chat with one member.
 */
package com.live.voicebar.ui.main

import android.content.Intent

import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.message.ChatActivity

internal class MainActivityCompanionOpenChatActivityClosure(
    private val member: Member,
    private val sessionId: Long?,
    private val sessionType: Int?
) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("key_open_caht", true)
        // The wrapper carries the member and the optional session id and type, and nulls pass into
        // it unchanged.
        intent.putExtra(
            "__intent_data",
            ChatActivity.Companion.ChatMemberSkipWrap(member, sessionId, sessionType)
        )
    }
}
