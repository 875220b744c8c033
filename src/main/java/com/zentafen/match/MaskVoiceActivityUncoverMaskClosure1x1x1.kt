/*
 * Sends the uncover notice as a text message to the matched partner and returns the message that
 * ChatSender produces. It looks up the session between the current member and activity.partner,
 * then uses the response text or a fixed fallback. The message gets a timestamp in seconds and the
 * activity's store ext for that session. Both partner reads use !!, so calling this before the
 * activity has a partner throws NullPointerException.
 */
package com.zentafen.match

import com.live.voicebar.api.entity.MaskUncoverResp
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.Session
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.ChatHelper
import com.live.voicebar.ui.message.ChatSender
import kotlinx.coroutines.CoroutineScope

// Opens the chat session with the matched partner and sends the uncover notice into it.
internal class MaskVoiceActivityUncoverMaskClosure1x1x1(
    private val activity: MaskVoiceActivity,
    private val resp: MaskUncoverResp
) : suspend (CoroutineScope) -> ChatMessage? {
    override suspend fun invoke(scope: CoroutineScope): ChatMessage? {
        val chatHelper: ChatHelper = ChatHelper.getInstance()
        val myUidLong: Long = TokenStore.getCurrentMemberUid()
        val partnerIdLong: Long = activity.partner!!.id
        // The session may be null; it is passed on unchanged to both getStoreExt and
        // sendTextMessage.
        val session: Session? = chatHelper.getSessionByMids(myUidLong, partnerIdLong, 1)
        val content: String = resp.message ?: "我公开了语音匹配的身份，希望接下来也保持联系哦~"
        // Milliseconds are divided down to whole seconds, e.g. 12_345 ms becomes 12.
        val now: Long = System.currentTimeMillis() / 1000L
        val ext = activity.getStoreExt(session)
        val requester: Member = activity.partner!!
        val sender: ChatSender = ChatSender
        return sender.sendTextMessage(content, now, session, "mask_match", ext, requester)
    }
}
