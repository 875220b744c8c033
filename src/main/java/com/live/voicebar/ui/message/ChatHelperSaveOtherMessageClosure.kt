/*
 * Stores one message received from another member and updates or creates its session row;
 * ChatHelper.saveOtherMessage runs it on the app scope. The message is inserted only if no row
 * with the same session and message id exists, and only then is a ChatEventWrapper posted. The
 * session step runs either way. A missing session is created with one unread, while an existing
 * one advances only for a higher message id. Both session branches post NewMessageEvent and then
 * call ChatSessionMgr.tryPullNewSessionData.
 */
package com.live.voicebar.ui.message

import androidx.framework.channel.postEvent
import com.live.voicebar.api.entity.Member
import com.live.voicebar.initializer.logger
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.message.entity.SessionStoreExt
import com.live.voicebar.ui.message.cache.ChatSessionMgr
import kotlinx.coroutines.CoroutineScope
import unnamed.ChatEventWrapper
import unnamed.NewMessageEvent

internal class ChatHelperSaveOtherMessageClosure(
    private val chatMessage: ChatMessage,
    private val helper: ChatHelper,
    private val sessionType: Int,
    private val storeExt: SessionStoreExt?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        logger.info("私信-长链接消息","sid:${chatMessage.sessionId} 来了一条新消息： msgid:${chatMessage.msgId}  消息内容 :${chatMessage.data?.content}")
        // 对方发来消息
        // 先count一下本地是否存在该条数据, 不存在则插入,存在不做处理
        val sameMessage = helper.chatMessageDao.getMessage(chatMessage.sessionId, chatMessage.msgId)
        if (sameMessage == null) {
            logger.info("私信-长链接消息","sid:${chatMessage.sessionId} chat表库中没有，进行入库操作 msgid:${chatMessage.msgId}  消息内容 :${chatMessage.data?.content}")
            helper.chatMessageDao.insertMessage(chatMessage)
            logger.info("私信-长链接消息","sid:${chatMessage.sessionId} chat表库中没有这条数据: 发送通知页面更新  msgid:${chatMessage.msgId}")
            postEvent(ChatEventWrapper(chatMessage, true,sessionType))
        }else {
            logger.info("私信-长链接消息","sid:${chatMessage.sessionId} chat表库中有这条数据: 不操作   msgid:${chatMessage.msgId}")
        }
        // 更新会话信息
        val exist = helper.getSessionById(chatMessage.sessionId)
        if (exist == null) {
            logger.info("私信-长链接消息","sid:${chatMessage.sessionId} session表中查不到数据，插入一条session")
            // 该会话不存在，插入一条
            val toUid = chatMessage.data?.sendUser?.memberId ?: 0
            val sessionId = chatMessage.sessionId
            val createTime = System.currentTimeMillis()
            val selfMid = chatMessage.toMid
            val sendTime = chatMessage.sendTime
            val lastMsgId = chatMessage.msgId
            val sendUser = chatMessage.data?.sendUser ?: Member(0)
            // A new session starts at one unread in both the row and its data, and keeps the
            // storeExt passed in.
            val sessionData = SessionData(
                sessionId = sessionId,
                lastMsg = chatMessage.data,
                lastMsgUt = chatMessage.sendTime,
                otherUser = sendUser,
                sessionType = sessionType,
                unreadCount = 1,
                storeExt = storeExt
            )
            val internalSession = Session(
                sessionId,
                createTime,
                sessionType,
                toUid,
                selfMid,
                lastMsgId = lastMsgId,
                lastMsgUt = sendTime,
                unreadCount = 1,
                data = sessionData
            )

            helper.sessionDao.insert(internalSession)

            postEvent(NewMessageEvent(internalSession, chatMessage, true,sessionType))
            logger.info("私信-长链接消息","sid:${chatMessage.sessionId} 发送通知session页面进行更新操作")

            ChatSessionMgr.tryPullNewSessionData()
        } else {
            logger.info("私信-长链接消息","sid:${chatMessage.sessionId} session表中有数据，看看需不需要进行更新操作 msgid:${chatMessage.msgId}   session中最新 msgid:${exist!!.lastMsgId}")
            val latestMessage = chatMessage
            // 当前会话存在, 看看要不要更新最新的消息
            if (latestMessage.msgId > exist!!.lastMsgId) {
                // 确定需要更新
                // 更新这个对象
                val newObject = exist.also {
                    // For example, stored lastMsgId 10 with 2 unread and an incoming id 11 gives
                    // 11 with 3 unread, while an incoming id of 10 or lower changes nothing.
                    it.lastMsgId = latestMessage.msgId
                    it!!.lastMsgUt = latestMessage.sendTime
                    it.unreadCount += 1
                    // The data count is copied from the row, so the two stay equal.
                    it.data?.unreadCount =it.unreadCount
                    // selfMid is overwritten with the message's toMid on every update.
                    it.selfMid = latestMessage.toMid
                    it.data?.apply {
                        this.lastMsg = latestMessage.data
                        this.lastMsgUt = latestMessage.sendTime
                        // otherUser is kept as it was when the message has no sender.
                        if (latestMessage.data?.sendUser != null) {
                            this.otherUser = latestMessage.data!!.sendUser
                        }
                    }
                }
                // The object written is the same one that was read, because also mutates it in
                // place.
                helper.sessionDao.update(newObject)
                logger.info("私信-数据库","sid:${latestMessage.sessionId} session表中进行更新数据，未读数：${newObject!!.unreadCount} ${newObject.data?.unreadCount}  ")
                postEvent(NewMessageEvent(newObject, latestMessage, true,sessionType))
                logger.info("私信-数据库","sid:${latestMessage.sessionId} 发送通知session页面进行更新操作")
                ChatSessionMgr.tryPullNewSessionData()
            } else {
                logger.info("私信-数据库","sid:${latestMessage.sessionId} session 表中的消息id比新来的消息大，不进行操作")
            }
        }
    }
}
