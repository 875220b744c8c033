/*
 * Fetches up to 100 messages of one session between two message ids from the server, stores the
 * ones not already in the local table, and creates a local session row when none exists yet.
 * ChatHelper.getChatMessagesFromServer builds it and runs it on the IO dispatcher, and it works
 * through that helper's repository and DAOs. Messages of types that MessageTypeChecker says to
 * ignore are not stored. When a session row already exists, it is left unchanged.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.postEvent
import com.live.voicebar.api.entity.Member
import com.live.voicebar.initializer.logger
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.message.entity.toChatMessage
import com.live.voicebar.ui.auth.TokenStore
import kotlinx.coroutines.CoroutineScope
import unnamed.MessageTypeChecker
import unnamed.NewMessageEvent

internal class ChatHelperGetChatMessagesFromServerClosure2(
    private val idBegin: Long,
    private val idEnd: Long,
    private val helper: ChatHelper,
    private val sessionId: Long,
    private val otherMid: Long,
    private val sessionType: Int,
    private val otherMember: Member?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        logger.error("私信-聊天页拉取","call chat : idBegin:$idBegin  idEnd:$idEnd  limit:${100}")
        val result = helper.repository.getMessages(sessionId, otherMid, sessionType, idBegin, idEnd, 100)
        val messages = result?.messages
        logger.error("私信-聊天页拉取","call chat : idBegin:$idBegin  idEnd:$idEnd  limit:${100} from server data:${messages?.size}")

        var savedMsgs = ArrayList<ChatMessage>()
        // sid ends up as the session id of the last kept message and is used for the duplicate
        // lookup.
        var sid:Long =0
        var ids = mutableListOf<Long>()

        if (messages != null) {
            messages.forEach {
                if (!MessageTypeChecker.shouldIgnore(it.mType)) {
                    ids.add(it.msgId)
                    val chatMessage = it.toChatMessage()
                    savedMsgs.add(chatMessage)
                    sid = it.sessionId
                }
            }

        }

        if (ids.isNotEmpty()){
            // Asks the table which of the fetched ids it already has, so only new ones are
            // inserted. For example, fetched 5, 6 and 7 with 6 already stored inserts 5 and 7.
            val haveIds = helper.chatMessageDao.getExistingMsgIds(
                sid,
                ids
            )
            val set = haveIds?.toHashSet()
            val newLists = savedMsgs.filter {
                set?.contains(it.msgId) == false
            }
            if (newLists.isNotEmpty()){
                helper.chatMessageDao.insertMessages(newLists)
            }
            logger.error("私信-聊天页拉取","call return data size :${messages?.size} 入库消息数：${newLists.size}")
        }

        // Without any returned message there is nothing to build a session from.
        if (messages.isNullOrEmpty() || messages.lastOrNull() == null) {
            return
        }
        // 服务器有返回数据
        val session = helper.getSessionById(sessionId)
        if (session == null) {
            // 会话不存在, 插入
            val maxMsg = messages.last().toChatMessage()

            val sessionId = maxMsg.sessionId
            val createTime = System.currentTimeMillis()
            val selfMid = TokenStore.getCurrentMemberUid()
            // The other member is the receiver, unless the receiver is the current user, in which
            // case otherMid is used.
            val toUid = maxMsg.data?.receiveUser?.memberId?.takeIf { it != selfMid } ?: otherMid
            val sendTime = maxMsg.sendTime
            val lastMsgId = maxMsg.data?.msgId ?: 0
            val time = System.currentTimeMillis()
            // Prefers the member passed by the caller, then the message's receiver, then
            // Member(0).
            val sendUser = otherMember ?: maxMsg.data?.receiveUser ?: Member(0)
            val sessionData = SessionData(
                sessionId = sessionId,
                ext = "",
                lastMsg = maxMsg.data,
                lastMsgUt = maxMsg.sendTime,
                otherUser = sendUser,
                localSessionId = time,
                sessionType = sessionType,
                unreadCount = 0
            )
            val session = Session(
                sessionId,
                createTime,
                sessionType,
                toUid,
                selfMid,
                lastMsgId = lastMsgId,
                lastMsgUt = sendTime,
                unreadCount = 0,
                data = sessionData
            )

            helper.sessionDao.insert(session)
            // The event carries true, as in the incoming-message path.
            postEvent(NewMessageEvent(session, maxMsg, true,sessionType))
            return
        }

    }
}
