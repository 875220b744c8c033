/*
 * Keeps one socket session tied to a single current room, exposed through a lazily created shared
 * instance. Outgoing messages go through sendMessage, which sends them at once or queues them
 * until onConnected, and can also echo them locally. Incoming messages hop from onMessage to the
 * main handler and pass room, version and whitelist filters; batches are unpacked recursively
 * before delivery to the Listener. currRoomId, failureRoomId and exitRoomId together decide what
 * onConnected resends after a reconnect. enterRoom and exitRoom drive that state, and
 * rejoinOrConnect registers both callbacks before connecting.
 */
package com.solvevio.voice_live.core.socket

import com.solvevio.voice_live.VoiceLiveEngine
import com.solvevio.voice_live.base.bean.MemberJson
import com.solvevio.voice_live.base.bean.MsgJson
import com.solvevio.voice_live.core.utils.SafeList
import org.json.JSONException
import org.json.JSONObject
import unnamed.JsonUtils
import unnamed.MainHandler
import unnamed.MsgKeys
import unnamed.MsgTypes
import unnamed.ServerConfig
import unnamed.SocketCallbacks
import unnamed.SocketClient
import unnamed.Logger

class LiveConnection : SocketCallbacks.MessageCallback, SocketCallbacks.StateCallback {

    companion object {
        private val KEY_TYPE: String = MsgKeys.type()
        private val KEY_ROOM_ID: String = MsgKeys.roomId()
        private val KEY_SOURCE: String = MsgKeys.source()
        private val KEY_SOURCE_TYPE: String = MsgKeys.sourceType()
        private val KEY_DATA: String = MsgKeys.data()

        private val TYPE_ENTER_ROOM: Int = MsgTypes.enterRoom() //进房
        private val TYPE_EXIT_ROOM: Int = MsgTypes.exitRoom() //退房
        private val TYPE_CONTENT: Int = MsgTypes.content()
        private val TYPE_EXIT_COORDINATION: Int = MsgTypes.exitCoordination()
        private val TYPE_BUSINESS: Int = MsgTypes.business()

        val instance: LiveConnection by lazy { LiveConnection() }

        /**
         * The org.json put with a null value stores no key, so data and the "headerKey" entry are
         * left out when their arguments are null.
         */
        fun buildMessage(type: Int, id: Long, data: JSONObject? = null,
                         headerExt: JSONObject? = null): JSONObject {
            val msg = JSONObject()
            msg.put(KEY_TYPE, type)
            msg.put(KEY_ROOM_ID, id)
            msg.put(KEY_DATA, data)
            msg.put("headerKey", headerExt)
            return msg
        }
    }

    interface Listener {
        fun onMessageReceived(msg: MsgJson)
        fun onRejoined()
        fun onDisconnected()
    }

    private var listener: Listener? = null

    private var sourceType: Int = 0
    private var source: String? = null
    private var sourceExtra: JSONObject? = null

    private var heartbeatActive = false
    /**
     * Host and port are read once, when the instance is built; later ServerConfig changes do not
     * reach this client.
     */
    private var socketClient: SocketClient = ServerConfig.current().let { SocketClient(it.socketHost(), it.socketPort()) }

    /**
     * -1 means no room and a positive id means joined. failureRoomId holds the room that was
     * current at the last onFailure, and onConnected compares it with currRoomId to decide on a
     * rejoin.
     */
    private var currRoomId: Long = -1
    private var failureRoomId: Long = -1
    /**
     * Holds a room that was left but whose exit message is still unsent; it is reset to -1 once
     * the exit is sent.
     */
    private var exitRoomId: Long = -1

    /**
     * Collects messages sent while disconnected. onConnected drains it after entering the room,
     * and exitRoom discards it.
     */
    private val pendingSendMsg by lazy {
        SafeList<JSONObject>()
    }

    override fun onMessage(msg: JSONObject?) {
        // Messages are dropped while no room is joined.
        if (currRoomId > 0 && msg != null) {
            MainHandler.post { handleMessage(msg) }
        }
    }

    private fun handleMessage(data: JSONObject) {
        val msg = MsgJson.parse(data) ?: return
        if (msg.roomId <= 0 || msg.roomId != currRoomId) {
            return
        }

        if (msg.type == MsgTypes.ignored()) {
            return
        }

        val maxVersion = data.optString(MsgKeys.maxVersion())
        if (!maxVersion.isNullOrEmpty()) {
            // The message is dropped when compareVersion returns zero or more; only a negative
            // result lets it through.
            val currentVersion = VoiceLiveEngine.roomConfig.compareVersion(maxVersion)
            /* 版本低，不需要处理 */
            if (currentVersion >= 0) {
                return
            }
        }

        data.optJSONArray(MsgKeys.whitelist())?.let {
            /* 业务白名单名单*/
            if (it.length() > 0 && !JsonUtils.contains(it, VoiceLiveEngine.uid)) {
                return
            }
        }

        /* 协调消息 */
        if (msg.type == MsgTypes.batch()) {
            // Each inner object runs through handleMessage again, so it is filtered on its own;
            // the batch wrapper itself is never delivered.
            val msgs = msg.content?.optJSONArray("msgs")
            msgs?.let {
                var i = 0
                while (i < it.length()) {
                    val batchedData = it.optJSONObject(i)
                    handleMessage(batchedData)
                    i++
                }
            }
            return
        }

        listener?.onMessageReceived(msg)
    }

    /**
     * The content is copied into a new object before the member is attached, so the caller's
     * object is left unchanged. localEcho is forced on, so the sender sees its own message if
     * toLocalType maps the content type.
     */
    fun sendContentMessage(content: JSONObject, sendEver: Boolean) {
        val msg = JSONObject()
        msg.put(KEY_TYPE, TYPE_CONTENT)
        msg.put(KEY_ROOM_ID, currRoomId)
        val contentMsg = JSONObject()
        JsonUtils.putAll(contentMsg, content)
        attachMember(contentMsg)
        msg.put(KEY_DATA, contentMsg)
        sendMessage(msg, localEcho = true, sendEver = sendEver)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun stopHeartbeat() {
        heartbeatActive = false
    }

    /**
     * Unlike sendContentMessage, this writes subType (only when it is positive) and the member
     * into the caller's content object itself.
     */
    fun sendPayload(type: Int, subType: Int, content: JSONObject? = null,
                    localEcho: Boolean = false, sendEver: Boolean = true) {
        val contentObj = content ?: JSONObject()
        if (subType > 0) {
            contentObj.put(MsgKeys.subType(), subType)
        }
        attachMember(contentObj)
        sendMessage(buildMessage(type, currRoomId, contentObj), localEcho, sendEver)
    }

    @Throws(JSONException::class)
    private fun attachMember(content: JSONObject) {
        content.put("member", JsonUtils.toJson(VoiceLiveEngine.selfMember, MemberJson::class.java))
    }

    /**
     * With sendEver false the message is neither sent nor queued, only echoed. The echo rewrites
     * the type in place through toLocalType and skips none; it then passes through handleMessage,
     * so its room id must equal currRoomId.
     */
    fun sendMessage(message: JSONObject, localEcho: Boolean = false,
                            sendEver: Boolean = true) {
        if (sendEver) {
            if (isConnected()) {
                socketClient.send(message)
            } else {
                pendingSendMsg.add(message)
            }
        }

        if (localEcho) {
            val realMessage = MsgTypes.toLocalType(message.optInt(MsgKeys.type()))
            if (realMessage != MsgTypes.none()) {
                message.put(MsgKeys.type(), realMessage)
                MainHandler.post {
                    handleMessage(message)
                }
            }
        }
    }

    override fun onStartup() {
    }

    /**
     * The order is: send any pending exit, enter the current room, then flush the queue so queued
     * messages follow the enter. For example, a failure while in room 42 sets failureRoomId to 42;
     * on reconnect needReenter is true, the enter carries source "reconnect", onRejoined fires,
     * and failureRoomId becomes 0.
     */
    override fun onConnected() {
        val needReenter = failureRoomId == currRoomId
        Logger.logger.info("connected; currRoomId: $currRoomId , failureRoomId: $failureRoomId")
        if (exitRoomId > 0) {
            sendExitRoom()
        }
        if (currRoomId > 0) {
            sendEnterRoom(needReenter)
        }
        pendingSendMsg.drainEach { sendMessage(it, sendEver = true) }
        if (needReenter) {
            listener?.onRejoined()
        }
        VoiceLiveEngine.notifyListeners { it.onConnectionStateChanged(1) }
        failureRoomId = 0
    }

    override fun onFailure(code: Int, msg: String?) {
        // Records the room that was current when the connection dropped, for the check in
        // onConnected.
        failureRoomId = currRoomId
        listener?.onDisconnected()
        VoiceLiveEngine.notifyListeners { it.onConnectionStateChanged(0) }
    }

    override fun onIdle() {
    }

    override fun onShutdown() {
    }

    /**
     * Runs a minute after exitRoom. If a room was entered in the meantime the client is kept;
     * otherwise it is released.
     */
    private fun connectClient() {
        if (currRoomId > 0) {
            return
        }
        socketClient.release()
    }

    private fun sendEnterRoom(reconnect: Boolean) {
        val msg = JSONObject()
        msg.put(KEY_TYPE, TYPE_ENTER_ROOM)
        msg.put(KEY_ROOM_ID, currRoomId)
        val content = JSONObject()
        content.put(KEY_SOURCE_TYPE, sourceType)
        if (reconnect) {
            content.put(KEY_SOURCE, "reconnect")
        } else {
            content.put(KEY_SOURCE, source)
        }
        sourceExtra?.let { extra ->
            JsonUtils.merge(content, extra)
        }
        // This is set again after the merge so that sourceExtra cannot override the reconnect
        // marker.
        if (reconnect) {
            content.put(KEY_SOURCE, "reconnect")
        }
        msg.put(KEY_DATA, content)
        sendMessage(msg)
    }

    private fun sendExitRoom(extra: JSONObject? = null) {
        stopHeartbeat()
        sendMessage(buildMessage(TYPE_EXIT_ROOM, exitRoomId, headerExt = extra))
        // Resetting the id stops onConnected from sending the same exit again.
        exitRoomId = -1
    }

    /**
     * While heartbeatActive is set, resends a reconnect enter every ten seconds. It turns itself
     * off when there is no room, sourceType is 0, or the socket is down.
     */
    private val heartbeatTask = object : Runnable {
        override fun run() {
            if (!heartbeatActive) {
                return
            }
            if (currRoomId <= 0 || sourceType == 0 || !isConnected()) {
                heartbeatActive = false
                return
            }
            sendEnterRoom(true)
            MainHandler.postDelayed(1000 * 10L, this)
        }
    }

    fun clearListener() {
        listener = null
    }

    private fun registerAndConnect() {
        socketClient.setMessageListener(this)
        socketClient.setStateListener(this)
        socketClient.connect()
    }

    /**
     * When connected, the enter message is sent now; otherwise it is sent from onConnected after
     * the connection succeeds.
     */
    fun rejoinOrConnect() {
        if (isConnected()) {
            sendEnterRoom(failureRoomId == currRoomId)
        } else {
            registerAndConnect()
        }
    }

    fun enterRoom(roomId: Long, sourceType: Int, source: String, sourceExtra: JSONObject?) {
        Logger.logger.debug("LiveConnection", "$roomId -- ")
        this.sourceType = sourceType
        val oldRoom = currRoomId
        // Switching rooms runs exitRoom first, which also clears the queue and the listener, so a
        // listener set before this call is removed.
        if (oldRoom > 0 && oldRoom != roomId) {
            exitRoom()
        }
        currRoomId = roomId
        this.source = source
        this.sourceExtra = sourceExtra

        rejoinOrConnect()
    }

    fun exitRoom(extra: JSONObject? = null) {
        Logger.logger.debug("LiveConnection", "$currRoomId -- exit")
        if (currRoomId == -1L) { //already exit
            return
        }

        exitRoomId = currRoomId
        currRoomId = -1L

        // When disconnected, exitRoomId stays set and onConnected sends the exit later.
        if (isConnected()) {
            sendExitRoom(extra)
        }

        pendingSendMsg.clear()
        MainHandler.postDelayed(1 * 60 * 1000L) {
            connectClient()
        }
        clearListener()
    }

    private fun isConnected(): Boolean {
        return socketClient.isConnected()
    }
}
