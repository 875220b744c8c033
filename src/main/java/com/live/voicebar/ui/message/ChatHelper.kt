/*
 * Sits between the chat UI, the per-user chat database and the chat server repository, keeping
 * local message and session rows in step with server calls. One instance is cached per member uid,
 * and its two DAOs open the database for selfMid on first use. Writes that must not block the
 * caller are launched on AppScopes.scope, while the suspend functions switch to Dispatchers.IO
 * themselves. After session rows change, many write paths post an event, call
 * ChatSessionMgr.refresh, or both, so listeners reload. Incoming and server-fetched messages are
 * handled by separate closure classes, which reuse this helper's DAOs and repository.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.sendEvent
import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.Member
import com.live.voicebar.initializer.logger
import com.live.voicebar.message.api.ChatRepository
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.ChatResponse
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.message.entity.SessionStoreExt
import com.live.voicebar.message.entity.toSession
import com.live.voicebar.storage.chat.ChatDatabase
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.cache.ChatSessionMgr
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppScopes
import unnamed.ChatMessageDao
import unnamed.KeyValueStore
import unnamed.NewMessageEvent
import unnamed.SessionDao
import unnamed.SessionReadEvent
import unnamed.SessionUpdatedEvent
import com.live.voicebar.message.entity.Status

class ChatHelper(val selfMid: Long) {

    /**
     * Resolved on first access, so the database for selfMid is opened only when a message query
     * needs it; chatMessageDao just returns this cached DAO.
     */
    private val messageDaoLazy by lazy {
        ChatDatabase.getInstance(selfMid).chatDao()
    }
    val chatMessageDao: ChatMessageDao get() = messageDaoLazy

    /**
     * Same lazy pattern as the message DAO, for the session table of selfMid's database.
     */
    private val sessionDaoLazy by lazy {
        ChatDatabase.getInstance(selfMid).conversationDao()
    }
    val sessionDao: SessionDao get() = sessionDaoLazy

    val repository = ChatRepository()

    companion object {
        // Holds one helper per member uid, so switching accounts yields a helper bound to that
        // account's database while earlier helpers stay cached.
        private val instances = ConcurrentHashMap<Long, ChatHelper>()

        // Orders chat messages by ascending msgId
        class MessageIdComparator : Comparator<ChatMessage> {
            // Used by groupByTime; both arguments are force-unwrapped, so a null argument throws.
            override fun compare(first: ChatMessage?, second: ChatMessage?): Int {
                return compareValues(first!!.msgId, second!!.msgId)
            }
        }


        /**
         * 按时间分组消息：每隔 5 分钟插入时间分割线模型。
         */
        fun List<ChatMessage>.groupByTime(): List<Any> {
            // Messages are sorted by msgId first, so dividers follow message id order rather than
            // sendTime order. The result mixes Long divider values with message data objects, and
            // callers must tell them apart by type.
            val results = mutableListOf<Any>()
            val messageIdComparator = MessageIdComparator()
            val listMsg = this.sortedWith(messageIdComparator)
            var lastKeptSendTime = Long.MAX_VALUE
            listMsg.forEach { chatMessage ->
                val data = chatMessage.data
                // Messages with null data are skipped entirely and do not move lastKeptSendTime, so the gap
                // is measured from the last kept message.
                if (data != null) {
                    // Copies the row's status onto its data object in place, so the objects placed
                    // in the result carry the status.
                    data.status = chatMessage.status
                    // The first message always gets a divider because lastKeptSendTime starts at
                    // Long.MAX_VALUE. After that, a divider goes in only when the gap to the
                    // previous kept message is over 300 seconds. For example, sendTime 1000 then
                    // 1301 gives a divider before each, but 1000 then 1300 does not.
                    if (chatMessage.sendTime - lastKeptSendTime > 300 || lastKeptSendTime == Long.MAX_VALUE) {
                        // 每隔 5 分钟插入一条时间分割线
                        results += chatMessage.sendTime * 1000
                    }
                    // The divider value is sendTime multiplied by 1000, e.g. sendTime 1301 adds
                    // 1301000, and it always comes right before the data it belongs to.
                    results += data
                    lastKeptSendTime = chatMessage.sendTime
                }
            }
            return results
        }

        // Looks up the helper for whoever is logged in at call time. The check-then-put runs under
        // a class lock, so two threads racing for the same uid cannot each create a helper.
        fun getInstance(): ChatHelper {
            val uid = TokenStore.getCurrentMemberUid()
            synchronized(ChatHelper::class.java) {
                if (instances[uid] == null) {
                    instances[uid] = ChatHelper(uid)
                }
                return instances[uid]!!
            }
        }
    }

    // ---- 消息操作 ----

    suspend fun getMessageListBySessionIdAndOffset(sessionId: Long, offset: Int): Pair<List<ChatMessage>?, Boolean> {
        // Reads up to 1000 rows starting at offset, on the IO dispatcher.
        val list = withContext(Dispatchers.IO) {
            chatMessageDao.getMessages(sessionId, 1000, offset)
        }
        // hasMore only tests for a full page: exactly 1000 rows gives true even if no more exist,
        // and a null list counts as 0 rows and gives false.
        val hasMore = (list?.size ?: 0) >= 1000
        return Pair(list, hasMore)
    }

    /**
     * 保存收到的他人消息
     */
    fun saveOtherMessage(chatMessage: ChatMessage, sessionType: Int, storeExt: SessionStoreExt? = null) {
        // Returns at once; the insert, session update and events run later on the app scope, so
        // callers cannot rely on the rows existing when this returns.
        AppScopes.scope.launch(block = ChatHelperSaveOtherMessageClosure(chatMessage, this, sessionType, storeExt))
    }

    suspend fun hideMessage(sessionId: Long, sessionType: Int, msgid: Long): BiTeaEmpty? = withContext(Dispatchers.IO) {
        // The local row is changed through markSent before the server call, so the local change
        // stays even if the repository call fails or returns null.
        chatMessageDao.markSent(sessionId, msgid)
        repository.hideMessage(sessionId, sessionType, msgid)
    }

    // ---- Sync ----

    suspend fun getChatMessagesFromServer(sessionId: Long, sessionType: Int, otherMid: Long, idBegin: Long, idEnd: Long, otherMember: Member) {
        // Runs the fetch-and-store closure on the IO dispatcher and suspends until it finishes.
        withContext(Dispatchers.IO, ChatHelperGetChatMessagesFromServerClosure2(idBegin, idEnd, this, sessionId, otherMid, sessionType, otherMember))
    }

    suspend fun sendMessage(sessionId: Long, sessionType: Int, localId: Long, content: String, fromMid: Long, toMid: Long, ext: String?, mtype: Int, sessionInitStore: SessionStoreExt?): ChatResponse? = withContext(Dispatchers.IO) {
        repository.sendMessage(sessionId, sessionType, localId, content, fromMid, toMid, ext, mtype, sessionInitStore)
    }

    suspend fun syncSessions() {
        withContext(Dispatchers.IO) {
            try {
                // Resumes from the highest synced message id stored for the current member,
                // starting from 0 when none is stored.
                var lastMaxMsgId = sessionDao.getMaxSyncMsgId(TokenStore.getCurrentMemberUid())
                if (lastMaxMsgId == null) lastMaxMsgId = 0L
                logger.info("私信-数据库", "同步从数据库中查询session起始begin ：[$lastMaxMsgId]")
                getSessionsFromServer(lastMaxMsgId)
            } catch (t: Throwable) {
                logger.info("私信-数据库", "syncSessions crash ：${t.message}")
            }
        }
    }

    // ---- 消息读取 ----

    fun readAllMessageBySessionId(sessionId: Long) {
        // Runs on the app scope and returns at once. Order: tell the server how far the session
        // was read, bring the session's last message up to date from the local table, zero the
        // unread counts, save, then post events and refresh the session cache.
        AppScopes.scope.launch {
            val session = getSessionById(sessionId)
            val chatMsg = chatMessageDao.getLatestMessage(sessionId)
            logger.info("私信-请求", "read session id: ${session?.sId}  chat表中最大消息id:${chatMsg?.msgId}  session中存储:id:${session?.data?.lastMsg?.msgId}   消息内容:${session?.data?.lastMsg?.content}")
            if (session == null) return@launch
            val sessionData = session.data ?: return@launch
            // Prefers the newest row in the local message table, then the session's stored last
            // message, then 0. With 0 the server read call is skipped, but the local counts are
            // still cleared.
            var lastMsgId = chatMsg?.msgId ?: sessionData.lastMsg?.msgId ?: 0L
            if (lastMsgId > 0) {
                val readMethod = sessionData.sessionType
                val readMid = session.selfMid
                val note = repository.readSession(sessionId, readMethod, readMid, lastMsgId)
                logger.info("私信-请求", "read session id: ${session.sId} read session request ret :$note")
            }
            // Only a local message newer than session.lastMsgId replaces the preview. For example,
            // local 42 over stored 40 updates it, while local 40 over stored 42 leaves it.
            if (chatMsg != null && chatMsg.msgId > session.lastMsgId) {
                session.lastMsgId = chatMsg.msgId
                session.lastMsgUt = chatMsg.sendTime
                sessionData.lastMsg = chatMsg.data
                sessionData.lastMsgUt = chatMsg.sendTime
                logger.info("私信-请求", "read session id: ${session.sId} 最新的消息比老消息新了")
            }
            // The session row and its data each carry an unread count, and both are zeroed
            // together so the two fields stay equal.
            session.unreadCount = 0
            sessionData.unreadCount = 0
            sessionDao.update(session)
            sendEvent(SessionUpdatedEvent(session))
            logger.info("私信-请求", "read session id: ${session.sId} read session update to db")
            chatMessageDao.markRead(sessionId)
            logger.info("私信-请求", "read session id: ${session.sId} update to cache")
            sendEvent(SessionReadEvent(session))
            logger.info("私信-请求", "read session id: ${session.sId} send event 通知界面去更新")
            ChatSessionMgr.refresh()
        }
    }

    /**
     * Pages through the server's sessions 1000 at a time. It calls itself with the highest message
     * id of each page until a page is empty or yields no positive id, so recursion depth grows
     * with the number of pages.
     */
    suspend private fun getSessionsFromServer(lastMsgId: Long) {
        logger.info("私信-请求", "同步session起始begin ：[$lastMsgId]")
        val response = repository.getSessions(lastMsgId, 1000)
        val sessions = response?.sessions
        // The first-load flag is cleared even when the server returns nothing or null.
        KeyValueStore.put("KEY_IS_FIRST_LOAD_SERVER", false)
        if (sessions.isNullOrEmpty()) return
        // Sessions without a message are neither saved nor counted and add 0 to the max. For
        // example, a page with message ids 7 and 12 plus one message-less session resumes from 12.
        val maxMsgId = sessions.map { sessionFromServer ->
            sessionFromServer.message?.let {
                saveSessionFromServer(sessionFromServer.toSession())
                it.msgId
            } ?: 0L
        }.maxOrNull()
        if (maxMsgId == null || maxMsgId <= 0) return
        getSessionsFromServer(maxMsgId)
    }

    // ---- Session ----

    fun saveSessionFromServer(session: Session) {
        // Both branches insert the server session; the only difference is whether the local unread
        // count is carried over first.
        val saveSession = sessionDao.getSessionById(session.sId)
        // 说明此条消息数据库里没有，服务器上有，此处需要更新session会话
        if (saveSession == null) {
            sessionDao.insert(session)
        } else {
            // 本地与线上的 lastMsgId 都大于 0 且本地不小于线上时，沿用本地的未读数
            if (session.lastMsgId > 0 && saveSession.lastMsgId > 0 && saveSession.lastMsgId >= session.lastMsgId) {
                // For example, local lastMsgId 50 against server 50 keeps the local count, while
                // server 51 takes the server's count.
                session.unreadCount = saveSession.unreadCount
                val sessionData = session.data
                if (sessionData != null) sessionData.unreadCount = saveSession.unreadCount
                logger.info("私信-请求", "saveSessionFromServer 拉session的时候，发现本地session中的要比线上的大，所以用本地的count:" + saveSession.unreadCount)
            }
            sessionDao.insert(session)
        }
    }

    fun handleBottleOpen(chatMessage: ChatMessage) {
        // Fire and forget on the app scope; the caller does not wait for the bottle to open.
        AppScopes.scope.launch(block = ChatHelperHandleBottleOpenClosure(chatMessage))
    }

    suspend fun getSessionById(sessionId: Long): Session? = withContext(Dispatchers.IO) {
        sessionDao.getSessionById(sessionId)
    }

    suspend fun getSessionByMids(selfId: Long, otherId: Long, sessionType: Int): Session? = withContext(Dispatchers.IO) {
        sessionDao.getSession(selfId, otherId, sessionType)
    }

    suspend fun saveSelfMessageAndSession(chatMessage: ChatMessage, sessionType: Int, sessionExt: String?, storeExt: SessionStoreExt?) {
        withContext(Dispatchers.IO) {
            // The message row is written before the session lookup, so it exists even if the
            // session step fails.
            chatMessageDao.insertMessage(chatMessage)
            val sessionModel = sessionDao.getSessionById(chatMessage.sessionId)
            val saveSession = if (sessionModel == null) {
                // A new session starts with zero unread. The other member comes from the message's
                // receiver, falling back to 0 or Member(0).
                logger.info("私信-请求", "saveSelfMessageAndSession session is null 写入session")
                val sessionId = chatMessage.sessionId
                val createTime = System.currentTimeMillis()
                val otherMid = chatMessage.data?.receiveUser?.memberId ?: 0L
                val selfMid = TokenStore.getCurrentMemberUid()
                val lastMsgUt = chatMessage.sendTime
                val lastMsgId = chatMessage.data?.msgId ?: 0L
                val ext = sessionExt ?: ""

                val sessionData = SessionData(chatMessage.sessionId, System.currentTimeMillis(), sessionType, 0, 0, chatMessage.data?.receiveUser ?: Member(0L), chatMessage.data, chatMessage.sendTime, 0, ext, storeExt)

                Session(sessionId, createTime, sessionType, otherMid, selfMid, 0, lastMsgId, lastMsgUt, 0, sessionData).also { sessionDao.insert(it) }
            } else {
                // Fields change only when the stored row has data; otherwise the row is written
                // back as it was.
                sessionModel.data?.let {
                    logger.info("私信-请求", "saveSelfMessageAndSession session 不为空，更新session")
                    sessionModel.lastMsgUt = chatMessage.sendTime
                    sessionModel.lastMsgId = chatMessage.data?.msgId ?: 0L
                    sessionModel.unreadCount = 0
                    sessionModel.data!!.unreadCount = 0
                    sessionModel.data!!.lastMsg = chatMessage.data
                    sessionModel.data!!.lastMsgUt = chatMessage.sendTime
                    // storeExt is replaced only when a new one is passed, so passing null keeps
                    // the existing value.
                    if (storeExt != null) sessionModel.data!!.storeExt = storeExt
                }
                sessionDao.update(sessionModel)
                sessionModel
            }

            logger.info("私信-请求", "saveSelfMessageAndSession session 更新session 到本地")
            // This path passes false in NewMessageEvent, whereas the incoming-message and
            // server-fetch closures pass true.
            sendEvent(NewMessageEvent(saveSession, chatMessage, false, sessionType))
            ChatSessionMgr.refresh()
        }
    }

    /** Keeps where the session came from (its store ext) on the stored session. */
    suspend fun saveStoreExt(sessionId: Long, storeExt: SessionStoreExt) {
        withContext(Dispatchers.IO) {
            // Returns without writing if the session or its data is missing, so no session is
            // created here.
            val session = sessionDao.getSessionById(sessionId) ?: return@withContext
            val data = session.data ?: return@withContext
            data.storeExt = storeExt
            sessionDao.update(session)
        }
    }

    /**
     * Returns the launched Job; the insert itself runs later on the app scope.
     */
    fun saveSession(session: Session) = AppScopes.scope.launch { sessionDao.insert(session) }

    fun updateSession(session: Session) {
        AppScopes.scope.launch { sessionDao.update(session) }
    }

    suspend fun deleteSession(sessionId: Long) {
        withContext(Dispatchers.IO) {
            // Local rows are removed before the server is told, so the session disappears locally
            // even if the repository call fails.
            val session = getSessionById(sessionId) ?: return@withContext
            sessionDao.delete(session)
            chatMessageDao.deleteSession(sessionId)
            val sessionType = session.type
            // The server call gets the last message id from the session data, or 0 when there is
            // none.
            val lastMsgId = session.data?.lastMsg?.msgId ?: 0L
            repository.deleteSession(sessionId, sessionType, lastMsgId)
            ChatSessionMgr.refresh()
        }
    }

    suspend fun getSessionList(mid: Long, offset: Int): List<Session> = withContext(Dispatchers.IO) {
        sessionDao.getSessions(mid, 1000, offset)
    }

    suspend fun getSessionListByType(mid: Long, offset: Int, sessionType: Int): List<Session> = withContext(Dispatchers.IO) {
        sessionDao.getSessionsByType(mid, sessionType, 1000, offset)
    }

    suspend fun getUnreadNormalMessageCount(): Int = withContext(Dispatchers.IO) {
        sessionDao.getType1UnreadCount(TokenStore.getCurrentMemberUid())
    }

    suspend fun getUnreadBottleMessageCount(): Int = withContext(Dispatchers.IO) {
        sessionDao.getType10000UnreadCount(TokenStore.getCurrentMemberUid())
    }

    suspend fun recallMessage(sessionId: Long, sessionType: Int, msgId: Long): BiTeaEmpty? {
        val result = repository.recallMessage(sessionId, sessionType, msgId)
        // The local change runs only when the server returns a non-null result. It is launched
        // rather than awaited, so it may finish after this function returns.
        result?.let { recallMessageDB(sessionId, msgId) }
        return result
    }

    fun recallMessageDB(sessionId: Long, msgid: Long) {
        // Calls markFailed on the message row. It then changes the session only when the recalled
        // message is its last one, marking that preview REVOKE and setting the data status to 4.
        AppScopes.scope.launch {
            chatMessageDao.markFailed(sessionId, msgid)
            val session = getSessionById(sessionId)
            val sessionData = session?.data
            if (session != null && sessionData != null && sessionData.lastMsg?.msgId == msgid) {
                sessionData.lastMsg?.status = Status.REVOKE
                sessionData.status = 4
                updateSession(session)
                sendEvent(SessionUpdatedEvent(session))
            }
        }
    }

    // ---- Bottle Session ----

    suspend fun getLastBottleSession(): Session? {
        return withContext(Dispatchers.IO) {
            sessionDao.getLatestType10000Session(TokenStore.getCurrentMemberUid())
        }
    }

    suspend fun readAllMsg(): Boolean {
        return withContext(Dispatchers.IO) {
            val result = repository.readAllMsg(TokenStore.getCurrentMemberUid())
            // A null result counts as failure, so local rows are marked read only after the server
            // confirms with true.
            if (result == true) {
                val data = sessionDao.markAllRead(TokenStore.getCurrentMemberUid())
                logger.info("私信-数据库", "一键已读，清理$data 条")
                ChatSessionMgr.refresh()
            }
            result == true
        }
    }

    suspend fun quitBottleChat(bottleSessionId: Long): Boolean = withContext(Dispatchers.IO) {
        repository.quitBottleChat(bottleSessionId)
    }
}
