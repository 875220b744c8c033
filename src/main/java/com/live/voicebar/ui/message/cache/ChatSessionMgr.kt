package com.live.voicebar.ui.message.cache

import androidx.framework.channel.sendEvent
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.ui.message.ChatHelper
import kotlinx.coroutines.launch
import unnamed.AppScopes
import unnamed.NoticeCountEvent

/**
 * Keeps the unread counts of the current member's stored chat sessions, recounted from the chat
 * database whenever a session changes.
 */
object ChatSessionMgr {
    /** Unread messages of member-to-member chats (session type 1). */
    @Volatile
    var chatUnreadCount = 0
        private set

    /** Unread messages of bottle sessions (session type 10000). */
    @Volatile
    var sessionUnreadCount = 0
        private set

    fun refresh() {
        AppScopes.scope.launch {
            val helper = ChatHelper.getInstance()
            chatUnreadCount = helper.getUnreadNormalMessageCount()
            sessionUnreadCount = helper.getUnreadBottleMessageCount()
            sendEvent(NoticeCountEvent())
        }
    }

    /** A stored session changed (its last message or read state): the counts follow it. */
    fun updateSessionData(data: SessionData) = refresh()

    /** Syncs the sessions from the server, then recounts. */
    fun tryPullNewSessionData() {
        AppScopes.scope.launch {
            ChatHelper.getInstance().syncSessions()
            refresh()
        }
    }

    suspend fun findLastBottleSession(): Session? = ChatHelper.getInstance().getLastBottleSession()
}
