/*
 * Maps server message and session payloads to the local ChatMessage, ChatMessageData and Session
 * types, and derives the text a session list shows for a message. toSession builds its last
 * message through toChatMessageData. updateToSelf merges newer session data into an existing
 * SessionData. sessionShowMsgText checks, in order, a recall command, revoked status, link types,
 * then the remaining type checks.
 */
package com.live.voicebar.message.entity

import com.live.voicebar.api.entity.Member
import com.live.voicebar.ui.auth.TokenStore
import org.json.JSONObject
import unnamed.JsonUtil
import unnamed.MessageTypeChecker
import unnamed.SessionTypeChecker

/**
 * Server session messages carry no receiver here, so receiveUser gets id 0 and status starts at 0.
 */
fun SessionMessageFromServer.toChatMessageData(sessionId: Long): ChatMessageData {
    return ChatMessageData(
        msgId = msgId,
        sessionId = sessionId,
        content = content,
        sendUser = Member(id = fromMid),
        receiveUser = Member(id = 0),
        sendTime = time,
        status = 0,
        mType = mType
    )
}

fun ChatMessageFromServer.toChatMessage(): ChatMessage {
    // Plain concatenation with no separator, e.g. fromMid 12, toMid 3, msgId 45 gives "12345".
    val uid = "$fromMid${toMid}${msgId}"
    return ChatMessage(
        uniqueId = uid,
        msgId = msgId,
        sessionId = this.sessionId,
        toMid = toMid,
        sendTime = time,
        status = 0,
        data = ChatMessageData(
            msgId = msgId,
            sessionId = sessionId,
            content = content,
            sendUser = Member(id = fromMid),
            receiveUser = Member(id = toMid),
            sendTime = time,
            status = 0,
            mType = mType
        )
    )
}

fun SessionFromServer.toSession(): Session {
    // message is dereferenced with !!, so a SessionFromServer without a message throws. Its msgId
    // fills two positional fields and its time a third, while the current clock time and current
    // member uid fill others.
    val session = Session(
        sessionId,
        System.currentTimeMillis(),
        sessionType,
        otherMid,
        TokenStore.currentMemberUid,
        this.message!!.msgId,
        this.message!!.msgId,
        this.message!!.time,
        unreadCount,
        SessionData(
            sessionId = sessionId,
            sessionType = sessionType,
            otherUser = otherUser,
            lastMsg = this.message!!.toChatMessageData(this.sessionId),
            lastMsgUt = this.message!!.time,
            unreadCount = unreadCount,
            storeExt = storeExt
        )
    )
    return session
}

/**
 * Only these four fields are copied; sessionId, sessionType and storeExt keep their existing
 * values.
 */
fun SessionData.updateToSelf(sessionUpdate: SessionData) {
    lastMsg = sessionUpdate.lastMsg
    lastMsgUt = sessionUpdate.lastMsgUt
    unreadCount = sessionUpdate.unreadCount
    otherUser = sessionUpdate.otherUser
}

fun Session.isBottleType(): Boolean {
    return type == SessionTypeChecker.BOTTLE
}



val ChatMessageData.sessionShowMsgText: String
    get() {
        // A JSON-type message whose cmd is MessageRecall shows as recalled before status is
        // checked; content that fails to parse falls through.
        if (MessageTypeChecker.isJsonType(mType)) {
            val jsonObject = JsonUtil.parseObject(content)
            if (jsonObject != null) {
                val cmd = jsonObject.optString("cmd")
                if ("MessageRecall" == cmd) {
                    return if (isSelfSay()) "你撤回了一条消息" else "Ta撤回了一条消息"
                }
            }
        }
        if (status == Status.REVOKE) {
            return if (isSelfSay()) {
                "你撤回了一条消息"
            } else {
                "Ta撤回了一条消息"
            }
        } else if (MessageTypeChecker.LINK == this.mType || MessageTypeChecker.MULTI_LINK == this.mType) {
            // A link shows its msg field, or an empty string if that field is absent; a parse
            // failure gives the unknown-type label.
            return try {
                val jsonObject = JSONObject(content)
                return jsonObject.optString("msg")
            } catch (ex: Throwable) {
                "未知类型消息"
            }
        }
        // Remaining order: type 2 gives the image or animated-emoji label, then the system label,
        // then raw content for text types, else the unknown-type label.
        return when (mType) {
            2 -> {
                if (content.contains("face_type")) {
                    "[动画表情]"
                } else {
                    "[图片]"
                }
            }

            else -> {
                if (MessageTypeChecker.isSystemMessage(mType)) {
                    "[系统消息]"
                } else if (MessageTypeChecker.isTextType(mType)) {
                    content
                } else {
                    "未知类型消息"
                }
            }
        }
    }
