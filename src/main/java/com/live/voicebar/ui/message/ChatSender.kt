/*
 * Sends a chat message through ChatHelper, then turns the server's reply into a local message
 * record and saves it with its session. sendTextMessage only fixes the type to text and hands off
 * to sendMessage. The session id and type come from the given session; without one they are 0 and
 * the chat type. The stored record takes its message id, session id and time from the reply, not
 * from the caller.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionStoreExt
import com.live.voicebar.ui.auth.TokenStore
import unnamed.MessageTypeChecker
import unnamed.SessionTypeChecker

/**
 * Sends a message of the current member to [other] and, once the server has it, stores it with
 * its session (a new session when there was none). Null when the send failed.
 */
object ChatSender {

    suspend fun sendTextMessage(
        content: String, sendTime: Long, session: Session?, ext: String?, storeExt: SessionStoreExt?, other: Member
    ): ChatMessage? = sendMessage(content, sendTime, MessageTypeChecker.TEXT, session, ext, storeExt, other)

    suspend fun sendMessage(
        content: String?, sendTime: Long, mType: Int, session: Session?, ext: String?, storeExt: SessionStoreExt?, other: Member
    ): ChatMessage? {
        val helper = ChatHelper.getInstance()
        val selfMid = TokenStore.getCurrentMemberUid()
        // With no session yet, the message goes out as a plain chat under session id 0, and the
        // reply's sessionId names the session it lands in.
        val sessionType = session?.type ?: SessionTypeChecker.CHAT
        // A null content is sent and stored as an empty string, so the server and the saved
        // message hold the same text.
        val text = content ?: ""
        // A null reply ends the send with null, and nothing is saved.
        val resp = helper.sendMessage(
            session?.sId ?: 0L, sessionType, sendTime, text, selfMid, other.memberId, ext, mType, storeExt
        ) ?: return null
        // When no full member is stored, the sender is a member holding only the current uid;
        // status is 0 in both the data and the message.
        val data = ChatMessageData(
            msgId = resp.msgId,
            sessionId = resp.sessionId,
            content = text,
            sendUser = TokenStore.getMember() ?: Member(id = selfMid),
            receiveUser = other,
            sendTime = resp.time,
            status = 0,
            mType = mType
        )
        // The sender uid, receiver id and server message id are joined with no separator, e.g. 12,
        // 345 and 6 give "123456".
        val message = ChatMessage(
            uniqueId = "$selfMid${other.memberId}${resp.msgId}",
            msgId = resp.msgId,
            sessionId = resp.sessionId,
            toMid = other.memberId,
            sendTime = resp.time,
            status = 0,
            data = data
        )
        // The reply's storeExt wins; the caller's is kept only when the reply has none.
        helper.saveSelfMessageAndSession(message, sessionType, resp.ext, resp.storeExt ?: storeExt)
        return message
    }
}
