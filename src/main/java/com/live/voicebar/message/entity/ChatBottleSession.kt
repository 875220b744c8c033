/*
 * Supplies what the bottle-session entry shows. It fetches the latest bottle session and the
 * unread count from ChatSessionMgr on each call, and builds a preview line and a timestamp from a
 * session passed in. No state is kept between calls.
 */
package com.live.voicebar.message.entity

import android.text.TextUtils
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.cache.ChatSessionMgr
import unnamed.MessageTypeChecker

class ChatBottleSession {
    suspend fun findLastBottleSession(): Session? {
        return ChatSessionMgr.findLastBottleSession()
    }

    /**
     * A null session or a missing last message gives the empty-bottle text. Otherwise a system
     * message gives its label. Type 2 picks the animated-emoji or image label by whether content
     * contains face_type. Any other type gives the text with a sender prefix.
     */
    fun getShowText(session: Session?): String {
        val sessionData = session?.data
        sessionData?.lastMsg?.let {
            if (MessageTypeChecker.isSystemMessage(it.mType)) {
                return "[系统消息]"
            }
            return when (it.mType) {
                2 -> {
                    if (it.content.contains("face_type")) {
                        "[动画表情]"
                    } else {
                        "[图片]"
                    }
                }

                else -> {
                    // There is no prefix when the current member sent the message. Otherwise
                    // otherUser's name wins over the sender's name, e.g. otherUser "A" with
                    // content "hi" gives "A : hi".
                    val user = if (it.sendUser?.memberId == TokenStore.currentMemberUid){
                        ""
                    } else if (!TextUtils.isEmpty(sessionData.otherUser?.name)) {
                        "${sessionData.otherUser?.name} : "
                    } else if (!TextUtils.isEmpty(it.sendUser?.name)) {
                        "${it.sendUser?.name} : "
                    } else {
                        ""
                    }
                    "$user${it.content}"
                }
            }
        }
        return "暂无漂流瓶"
    }

    /**
     * A missing session, data or last message yields 0.
     */
    fun getTime(s: Session?): Long {
        return s?.data?.lastMsg?.sendTime ?: 0L
    }

    fun getSessionUnreadCount(): Int {
        return ChatSessionMgr.sessionUnreadCount
    }
}
