/*
 * Sends one typed text message and reconciles local state with the server's answer. The caller has
 * already shown tempData as a pending row. On success this coroutine copies the server msgId and
 * sessionId into that object, refreshes its row, creates or updates the Session, passes the
 * session data to ChatSessionMgr and stores a ChatMessage through ChatHelper. On a null response
 * the row is marked failed, and a failed copy is stored only if a session exists.
 */
package com.live.voicebar.ui.message

import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.cache.ChatSessionMgr
import kotlinx.coroutines.CoroutineScope
import unnamed.ExtFormatter

class ChatV2ActivitySendAndSaveMessage(
    val activity: ChatV2Activity,
    val content: String,
    val tempData: ChatMessageData,
    val sendUser: Member
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The session is read once, before the network call. Without a session the message is sent
        // with id 0 and type 1. This same snapshot later picks the type used when saving, even if
        // setSession replaces the session in between.
        val session = activity.getSession()?.data

        val response = ChatHelper.getInstance().sendMessage(
            session?.sessionId ?: 0L,
            session?.sessionType ?: 1,
            System.currentTimeMillis(),
            content,
            TokenStore.currentUserId(),
            activity.getOtherMember().userId(),
            activity.getExt()
        )
        // A null response is the failure path; otherwise the response carries the server-assigned
        // msgId, sessionId and time used below.
        if (response != null) {
            // The id joins the two user ids and msgId as text, so users 12 and 34 with msgId 567
            // give "1234567".
            val id = "" + TokenStore.currentUserId() + activity.getOtherMember().userId() + response.msgId

            // sendTime comes from tempData, so the stored message keeps the time shown in the
            // pending row, while time is the server's.
            val realMsg = ChatMessage(
                id = id,
                msgId = response.msgId,
                sessionId = response.sessionId,
                time = response.time,
                vaildStatus = 0,
                data = ChatMessageData(
                    msgId = response.msgId,
                    sessionId = response.sessionId,
                    sender = TokenStore.currentMember() ?: Member(),
                    receiver = activity.getOtherMember(),
                    sendTime = tempData.sendTime,
                    status = 0,
                    content = content
                )
            )

            // tempData is the object already in the adapter, so it is changed in place before
            // updateItem redraws its row.
            tempData.msgId = response.msgId
            tempData.sessionId = response.sessionId
            activity.getAdapter().updateItem(activity.mBinding.recyclerView, tempData)

            // The first message of a new chat has no session until now, so one is built from the
            // response, inserted, and its data handed to ChatSessionMgr.
            if (activity.getSession() == null) {
                activity.setSession(
                    Session(
                        id = response.sessionId.toString(),
                        sessionId = response.sessionId,
                        fromUserId = response.localId,
                        toUserId = activity.getOtherMember().userId(),
                        selfId = TokenStore.currentUserId(),
                        updateTime = response.time,
                        vaildStatus = 1,
                        data = SessionData(
                            response.sessionId,
                            response.localId,
                            1,
                            0,
                            updateTime = response.time,
                            toUser = activity.getOtherMember(),
                            lastMsg = realMsg.data,
                            ext = (ExtFormatter.format(response.ext) ?: activity.getExt())
                        )
                    )
                )

                ChatHelper.getInstance().insertSession(activity.getSession()!!)
                activity.getSession()!!.data?.let {
                    ChatSessionMgr.updateSessionData(it)
                }
            } else {
                // An existing session without data is left untouched, though the message itself is
                // still saved below.
                if (activity.getSession()!!.data != null) {
                    activity.getSession()!!.lastMsgSt = response.time
                    activity.getSession()!!.data!!.lastMsg = realMsg.data
                    activity.getSession()!!.data!!.lastMsgSt = response.time

                    ChatHelper.getInstance().updateSession(activity.getSession()!!)
                    activity.getSession()!!.data?.let {
                        ChatSessionMgr.updateSessionData(it)
                    }
                }
            }

            ChatHelper.getInstance().saveMessage(realMsg, session?.sessionType ?: 1)
        } else {
            // Status 2 marks the pending row as failed in the list.
            tempData.status = 2
            activity.getAdapter().updateItem(activity.mBinding.recyclerView, tempData)

            // Keep a local copy of the failed message in the existing session
            activity.getSession()?.let {
                // The local id is in milliseconds and also builds the message id, while sendTime
                // is in seconds like the other send times.
                val localId = System.currentTimeMillis()
                val sendTime = System.currentTimeMillis() / 1000
                ChatHelper.getInstance().saveMessage(
                    ChatMessage(
                        id = "" + TokenStore.currentUserId() + activity.getOtherMember().userId() + localId,
                        msgId = localId,
                        sessionId = activity.getSession()!!.sessionId,
                        toUserId = activity.getOtherMember().userId(),
                        time = sendTime,
                        vaildStatus = 2, //代表发送失败
                        sendStatus = 0,
                        data = ChatMessageData(
                            msgId = localId,
                            sessionId = activity.getSession()!!.sessionId,
                            sender = sendUser,
                            receiver = activity.getOtherMember(),
                            sendTime = sendTime,
                            status = 2,
                            content = tempData.content
                        )
                    ), activity.getArgSessionType()
                )
            }
        }
    }
}
