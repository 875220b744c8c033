package com.live.voicebar.ui.message.cache

import androidx.framework.channel.sendEvent
import unnamed.NoticeCountEvent

/**
 * The unread counts behind the notice badges: review and like notices, and new posts of followed
 * members ("other"). The chat part comes from [ChatSessionMgr].
 */
object NoticeCountManager {
    @Volatile
    var noticeUnread = 0

    @Volatile
    var otherUnread = 0

    fun getChatAndNoticeUnread(): Int = ChatSessionMgr.chatUnreadCount + noticeUnread

    fun resetOtherCount() {
        otherUnread = 0
    }

    /** All review and like notices were read. */
    fun clearCounts() {
        noticeUnread = 0
        sendEvent(NoticeCountEvent())
    }
}
