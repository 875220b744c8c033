/*
 * Wraps the chat and session endpoints of ChatService. Each suspend method builds a JSONObject
 * request body from its arguments, calls the matching service method and unwraps the reply with
 * get(). Most methods go through safeApiCall with an error lambda that shows a toast for
 * APIException and yields null (false for readAllMsg). hideMessage, quitBottleChat, recallMessage
 * and sendMessage catch Exception themselves, print the stack trace, toast API errors and return
 * null or false. All methods share one lazily created service instance.
 */
package com.live.voicebar.message.api

import com.live.voicebar.api.entity.BiTeaEmpty
import com.live.voicebar.api.entity.ChatMatchIntroduceInfo
import com.live.voicebar.api.exception.APIException
import com.live.voicebar.api.repository.BaseRepository
import com.live.voicebar.ktx.showErrorToast
import com.live.voicebar.message.entity.ChatMessagesResponse
import com.live.voicebar.message.entity.ChatResponse
import com.live.voicebar.message.entity.SessionResponse
import com.live.voicebar.message.entity.SessionStoreExt
import org.json.JSONObject
import unnamed.ChatService

/**
 * 会话列表接口相关
 */
class ChatRepository : BaseRepository() {

    /**
     * createService builds this on first access, and every request method then reuses it.
     */
    internal val service by lazy { createService(ChatService::class.java) }

    //删除会话
   suspend fun deleteSession(sessionId: Long, sessionType: Int, msgId: Long): BiTeaEmpty? {
        // The second lambda is the failure path. Only an APIException gets a toast, and every
        // error it handles yields null.
        return safeApiCall({
            val body = JSONObject()
            body.put("session_id", sessionId)
            body.put("session_type",sessionType)
            body.put("msgid", msgId)
            service.deleteSession(body).get()
        }, {
            if (it is APIException) {
                showErrorToast(it)
            }
            null
        })
    }


    /**
     * 获取聊天消息列表
     */
    suspend fun getMessages(
        sessionId: Long,
        otherMid: Long,
        sessionType: Int,
        idBegin: Long,
        idEnd: Long,
        limit: Int,
    ): ChatMessagesResponse? {
        return safeApiCall({
            val body = JSONObject()
            // A positive sessionId identifies the conversation. Zero or a negative value falls
            // back to the other user's mid, so exactly one of session_id and fromuser is sent.
            if (sessionId > 0) {
                //以sessionId为主
                body.put("session_id", sessionId)
            }else{
                //以用户mid为主
                body.put("fromuser",otherMid)
            }
            body.put("session_type", sessionType)
            // Zero means no lower bound and is sent as 1. Any other value is made exclusive by
            // adding one: idBegin 100 asks for ids from 101 on.
            body.put("id_begin", if (idBegin == 0L) 1L else idBegin + 1)
            // Zero means no upper bound, so Long.MAX_VALUE is sent. Any other idEnd is passed
            // unchanged.
            body.put("id_end", if (idEnd==0L) Long.MAX_VALUE else idEnd)
            body.put("limit", limit)
            // Unlike the other calls, this one tolerates a null from getMessages and turns it into
            // a null result.
            service.getMessages(body)?.get()
        }, {
            if (it is APIException) {
                showErrorToast(it)
            }
            null
        })
    }

    /**
     * 获取会话匹配卡片
     */
    suspend fun getSessionMatchCard(
        mid: Long,
    ): ChatMatchIntroduceInfo? = safeApiCall({
        service.getSessionMatchCard(JSONObject().put("mid", mid)).get()
    }, {
        if (it is APIException) {
            showErrorToast(it)
        }
        null
    })

    /**
     * 拉取会话列表
     */
    suspend fun getSessions(
        beginMsgId: Long,
        limit: Int,
    ): SessionResponse? = safeApiCall({
        val body = JSONObject()
        //beginMsgId为0表示为首次拉取
        if (beginMsgId > 0) {
            body.put("msgid", beginMsgId)
        }
        // limit is sent on every call, whether or not msgid is included.
        body.put("limit", limit)
        service.getSessions(body).get()
    }, {
        if (it is APIException) {
            showErrorToast(it)
        }
        null
    })

    /**
     * 隐藏聊天记录
     */
    suspend fun hideMessage(sessionId: Long, sessionType: Int, msgid: Long): BiTeaEmpty? {
        val body = JSONObject()
        body.put("session_id", sessionId)
        body.put("session_type", sessionType)
        body.put("msgid", msgid)
        // Any exception, API or not, is caught here, and the method then falls through to return
        // null.
        try {
            val response = service.hideMessage(body)
            return response.get()
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
        }
        return null
    }

    /**
     * 退出瓶子聊天
     */
    suspend fun quitBottleChat(bottleSessionId: Long): Boolean {
        val body = JSONObject()
        body.put("bottle_session_id", bottleSessionId)
        // Success is signalled only by get() returning without throwing. Its value is discarded
        // and true is returned.
        try {
            service.quitBottleChat(body).get()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
        }
        return false
    }

    /**
     * 读取全部消息
     */
    suspend fun readAllMsg(mid: Long): Boolean? = safeApiCall({
        val body = JSONObject()
        body.put("mid", mid)
        service.readAllMsg(body).get()
    }, {
        if (it is APIException) {
            showErrorToast(it)
        }
        // On failure this lambda yields false, unlike the other safeApiCall wrappers here, which
        // yield null.
        false
    })

    /**
     * 标记单个会话已读
     */
    suspend fun readSession(sessionId: Long, sessionType: Int, selfMid: Long, msgId: Long): BiTeaEmpty? {
        // A msgId of 0 skips the request and returns null. That is the same value the failure path
        // gives, so callers cannot tell the two apart.
        if (msgId == 0L) {
            return null
        }
        return safeApiCall({
            val body = JSONObject()
            body.put("session_id", sessionId)
            body.put("session_type", sessionType)
            body.put("mid_self", selfMid)
            body.put("msgid", msgId)
            // Only readSession and recallMessage tag their body with app "cheers".
            body.put("app","cheers")
            service.readSession(body).get()
        }, {
            if (it is APIException) {
                showErrorToast(it)
            }
            null
        })
    }

    /**
     * 撤回信息
     */
    suspend fun recallMessage(sessionId: Long, sessionType: Int, msgid: Long): BiTeaEmpty? {
        val body = JSONObject()
        body.put("session_id", sessionId)
        body.put("session_type", sessionType)
        body.put("msgid", msgid)
        body.put("app","cheers")
        // The reply's value is ignored. This fresh BiTeaEmpty is returned to signal success, and
        // null signals failure.
        val teaEmpty = BiTeaEmpty()
        try {
            val response = service.recallMessage(body)
            response.get()
            return teaEmpty
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
        }
        return null
    }

    /**
     * 发送聊天消息
     */
    suspend fun sendMessage(
        sessionId: Long, sessionType: Int, localId: Long, content: String, fromMid: Long, toMid: Long, ext: String?, mtype: Int,
        sessionInitStore: SessionStoreExt?
    ): ChatResponse? {
        // The outer body carries only type "chat". All message fields sit in the nested data
        // object.
        val body = JSONObject()
        body.put("type", "chat")

        val dataObj = JSONObject()
        dataObj.put("localid", localId)
        dataObj.put("session_type", sessionType)
        // Without a positive sessionId, session_id is left out and the data object identifies the
        // chat only by fromuser and touser.
        if (sessionId > 0) {
            dataObj.put("session_id", sessionId)
        }
        dataObj.put("content", content)
        dataObj.put("fromuser", fromMid)
        dataObj.put("touser", toMid)
        dataObj.put("mtype", mtype)
        // ext is added only when it is neither null nor empty.
        if (!ext.isNullOrEmpty()) {
            dataObj.put("ext", ext)
        }
        //会话初始来源 init_store_ext
        if (null != sessionInitStore) {
            val initStoreExt = JSONObject()
            // A null source is sent as an empty string, so init_store_ext always contains a source
            // key.
            initStoreExt.put("source", sessionInitStore.source ?: "")
            dataObj.put("init_store_ext", initStoreExt)
        }
        body.put("data", dataObj)
        try {
            val response = service.sendMessage(body)
            val teaEmpty = response.get()
            // A null reply falls through to return null, the same result as a caught exception.
            if (null != teaEmpty) {
                return teaEmpty
            }

        } catch (e: Exception) {
            e.printStackTrace()
            if (e is APIException) {
                showErrorToast(e)
            }
        }
        return null
    }
}
