/*
 * Sends one chat message as a suspend block and then brings the on-screen row, the session and the
 * stored history in line with the server's reply. For type 2, the content is parsed as JSON. If
 * its id is 0 and it has a path, a nested block runs on Dispatchers.IO first, receiving the path,
 * the shared id holder, the parsed object and contentJson. The send reads contentJson only after
 * that block returns. A non-null response updates the pending row, creates or refreshes the
 * session and stores the message; a null response marks the row status 2 and stores a local copy
 * only if a session exists.
 */
package com.live.voicebar.ui.message

import android.text.TextUtils
import com.live.voicebar.api.entity.Member
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.Session
import com.live.voicebar.message.entity.SessionData
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.cache.ChatSessionMgr
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import unnamed.JsonUtil
import kotlinx.coroutines.Dispatchers
import unnamed.parseExt

internal class ChatV2ActivitySendImageClosure1x1(
    private val activity: ChatV2Activity,
    private val mType: Int,
    private val content: String,
    private val contentJson: AtomicReference<String?>,
    private val tempData: ChatMessageData,
    private val sendUser: Member
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Captured before the send, so the type lookup at the final insert falls back to 1 even
        // when a session is created below.
        val sendSession = activity.session?.data
        if (mType == 2) {
            // If the content does not parse, the whole block returns: nothing is sent and tempData
            // stays as it was.
            val imgInfo = JsonUtil.parseObject(content) ?: return
            // The id is wrapped in an AtomicReference so the nested block shares the same holder.
            val imgId = AtomicReference<Long?>(imgInfo.optLong("id"))
            imgInfo.optInt("w")
            imgInfo.optInt("h")
            imgInfo.optInt("rotate")
            val path = imgInfo.optString("path")
            // Image has no id yet but a local path: resolve it off the caller's dispatcher first
            if (imgId.get() == 0L && !TextUtils.isEmpty(path)) {
                // withContext suspends until the block finishes, so the send below never starts
                // before it.
                withContext(Dispatchers.IO, ChatV2ActivitySendImageClosure1x1x1x1(path, imgId, imgInfo, contentJson))
            }
        }
        // With no session data yet, the session id falls back to 0 and the type to 1.
        val resp = ChatHelper.getDefault().sendMessage(
            sendSession?.sessionId ?: 0L,
            sendSession?.sessionType ?: 1,
            System.currentTimeMillis(),
            contentJson.get(),
            TokenStore.currentUid(),
            activity.otherMember.userId(),
            activity.ext,
            mType,
        )

        if (resp != null) {
            // The parts are joined with no separator; for example, uid 10, other user 20 and msgId
            // 35 give "102035".
            val chatId = TokenStore.currentUid().toString() + activity.otherMember.userId() + resp.msgId
            val data = ChatMessageData(
                resp.msgId, resp.sessionId, resp.imgs,
                TokenStore.currentMember() ?: Member(), activity.otherMember,
                tempData.sendTime, 0,
                mType
            )
            val chatMessage = ChatMessage(
                chatId, resp.msgId, resp.sessionId,
                time = resp.time, status = 0, data = data,
            )

            // tempData is the row already shown, so changing it in place and calling updateItem
            // turns the pending row into the sent one without adding a new row.
            tempData.status = 0
            tempData.msgId = resp.msgId
            tempData.sessionId = resp.sessionId
            tempData.content = resp.imgs
            activity.adapter.updateItem(activity.mBinding.recyclerView, tempData)

            // For a first message, the session comes from the response and is assigned to
            // activity.session, so later sends take the other branch.
            if (activity.session == null) {
                val newSession = Session(
                    resp.sessionId.toString(), resp.sessionId, resp.localId,
                    activity.otherMember.userId(),
                    TokenStore.currentUid(), resp.time, 1,
                    SessionData(
                        resp.sessionId, resp.localId,
                        1, 0,
                        member = activity.otherMember, lastMsg = chatMessage.data, lastMsgSt = resp.time,
                        ext = parseExt(resp.ext) ?: activity.ext,
                    )
                ).also { activity.session = it }
                // The session is persisted first, and then its data is pushed into the in-memory
                // cache.
                ChatHelper.getDefault().insertSession(newSession)
                newSession.data?.let {
                    ChatSessionMgr.updateSessionData(it)
                }
            } else {
                // The last-message fields change only when the session has data.
                activity.session?.let { inSession ->
                    inSession.data?.let {
                        inSession.lastMsgSt = resp.time
                        it.lastMsg = chatMessage.data
                        it.lastMsgSt = resp.time
                        ChatHelper.getDefault().updateSession(inSession)
                        inSession.data?.let {
                            ChatSessionMgr.updateSessionData(it)
                        }
                    }
                }
            }
            // The message is stored only after the session bookkeeping is done.
            ChatHelper.getDefault().insertMessage(chatMessage, sendSession?.sessionType ?: 1)
        } else {
            // Status 2 is set on the same on-screen row.
            tempData.status = 2
            activity.adapter.updateItem(activity.mBinding.recyclerView, tempData)

            // Without a session, the failed message is only shown and never stored.
            activity.session?.let {
                // localId is in milliseconds and time in seconds; for example, 5000 ms gives time
                // 5. localId also takes the place of msgId in the chat id.
                val localId = System.currentTimeMillis()
                val time = System.currentTimeMillis() / 1000
                ChatHelper.getDefault().insertMessage(ChatMessage(
                    TokenStore.currentUid().toString() + activity.otherMember.userId() + localId,
                    localId, it.id, activity.otherMember.userId(),
                    time, 2,
                    ChatMessageData(
                        localId, it.id,
                        tempData.content, sendUser, activity.otherMember, time,
                        2, mType,
                    ), 0,
                ), activity.argSessionType)
            }
        }
    }
}
