/*
 * Keeps one OkHttp WebSocket connection to a channel alive and exchanges JSON envelopes over it.
 * connect() opens the socket through a fresh SocketListener. onOpen sends an init or reconnect
 * handshake, and a system message (t=2) from the server moves the shared volatile state to
 * kConnected, fixes gzip use and stores the session id. Broadcast, message and unicast frames are
 * checked against recent ids and then passed to messageListener(). Failures go to handleFailure,
 * which waits and calls connect() again. Account changes force a disconnect, followed by a
 * reconnect unless the user logged out.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.solvevio.voice_live.VoiceLiveEngine
import java.nio.charset.Charset
import java.util.Random
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.internal.threadFactory
import okio.ByteString
import org.json.JSONException
import org.json.JSONObject

class LiveWebSocketClient constructor(
    val url: String,
    val channelId: String
) : BaseSocketClient() {

    private val tag: String = "liveWebSocket"
    private val logTag: String = "语音房-长链接："
    /**
     * Written from OkHttp callback threads and from tasks run by MainHandler, so reads always see
     * the latest value; holds one of the companion state constants.
     */
    @Volatile
    private var state = kDisconnected

    /**
     * 保证消息不会被重复接收
     */
    private val receivedIds: MutableSet<String> = HashSet()
    /**
     * Mixed with the current time in generateId to make envelope ids.
     */
    private val random = Random()
    /**
     * Counts failures handled by handleFailure. It is reset on open, on any binary frame and on
     * close.
     */
    private val retryCount = AtomicInteger(0)
    /**
     * Built once in init and reused for every connect attempt.
     */
    private var client: OkHttpClient? = null
    /**
     * The listener for the current attempt. handleFailure compares callers against it by identity
     * to drop callbacks from replaced sockets.
     */
    private var listener: SocketListener? = null

    /**
     * Kept as fields so cancelScheduledTasks can remove exactly these instances from MainHandler.
     */
    private val reconnectTask = Runnable { reconnect() }
    private val connectTimeoutTask = Runnable { onConnectTimeout() }

    /**
     * Registered in connect and removed in disconnect.
     */
    private val accountListener = object : IAccountListener {
        override fun onAccountChanged(
            logout: Boolean,
            newUid: Long,
            oldUid: Long,
            entryRoomId: String
        ) {
            Log.e(logTag,"call onAccountChanged  主动断掉长链接： isGuest:"+logout.toString()+"   currUserId:"+newUid.toString()+"  lastUid:"+oldUid.toString())
            disconnect()
            // disconnect() has just set kDisconnected, so this connect() is not stopped by its
            // state guards.
            if (!logout) connect()   // isGuest 否之情况才重新连接
            if (AppConfig.instance.isLogEnabled()) logMessage("websocketLog", "onTokenChanged")
        }
    }

    init {
            // The ping interval comes from AppConfig. OkHttp uses it to send pings and detect dead
            // connections.
            client = OkHttpClient.Builder()
            .dispatcher(createDispatcher())
            .pingInterval(AppConfig.instance.pingIntervalSeconds(), TimeUnit.SECONDS)
            .build()
    }

    /**
     * No core threads and an unbounded maximum. The SynchronousQueue hands each task straight to a
     * thread, and idle threads end after 60 s. Threads are named OkHttp-WebSocket and are not
     * daemons.
     */
    fun createDispatcher() = Dispatcher(
        ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue(),
            threadFactory("OkHttp-WebSocket", false)
        )
    )

    /**
     * Runs 5 s after connect() is called again during an attempt. Changing kConnecting to kFailed
     * lets the following connect() start a new attempt instead of returning early. If the
     * handshake already finished, connect() returns at the kConnected guard.
     */
    private fun onConnectTimeout() {
        if (state == kConnecting) {
            state = kFailed
        }
        // Reports code 0 and a null body because no HTTP response exists here.
        connectionListener()?.onFailure(0, null)
        connect()
    }

    private fun reconnect() {
        connect()
    }

    private fun cancelScheduledTasks() {
        MainHandler.removeCallbacks(reconnectTask)
        MainHandler.removeCallbacks(connectTimeoutTask)
    }

    /**
     * Wraps the JSON as a broadcast for this channel. Before onOpen the listener's webSocket is
     * null, so sendJsonMessage skips the send.
     */
    fun sendJson(json: JSONObject) {
        listener?.let {
            it.sendJsonMessage(it.webSocket, packMessage(json, kMsgTypeBroadcast, channelId))
        }
    }

    /**
     * Guards run in order: an attempt in progress only arms the timeout (when the AppConfig check
     * equals 1), and a connected or released state does nothing.
     */
    fun connect() {
        Log.e(logTag,"call connect()")
        if (state == kConnecting) {
            if (AppConfig.instance.connectTimeoutCheck() == 1) {
                MainHandler.postDelayed(5000, connectTimeoutTask)
            }
            return
        }
        if (state == kConnected || state == kReleased) {
            Log.e(logTag,"call connect 已连接或者 kConnected or kReleased return")
            return
        }

        // Drops any pending reconnect or timeout so a stale task cannot start a second attempt.
        cancelScheduledTasks()
        // Removing before adding keeps a single registration across repeated connect() calls.
        VoiceLiveEngine.instance.removeAccountListener(accountListener)
        VoiceLiveEngine.instance.addAccountListener(accountListener)

        val builder = Uri.Builder()
        VoiceLiveEngine.roomStore.appendCommonParams(builder)

        val queryParams = builder.build().toString()

        val newUrl = url +
                (if (queryParams.contains("?")) ""
                else "?") +
                queryParams

        val requestBuilder = Request.Builder()
            .url(newUrl)
        requestBuilder.addHeader("ZYP", "mid=")
        requestBuilder.addHeader("Dev-Type", "android")
        requestBuilder.addHeader("Upgrade", "websocket")

        // The session id moves to the new listener so its onOpen sends a reconnect message rather
        // than an init. Releasing the old listener makes its late callbacks return early.
        val lastSessionId = listener?.sessionId
        listener?.releaseSocket()
        listener = SocketListener()
        listener?.sessionId = lastSessionId

        // If newWebSocket throws, state is left unchanged and a retry is scheduled after 1 s.
        try {
            client?.newWebSocket(requestBuilder.build(), listener!!)
            Log.e(logTag,"call connect 调用 newWebSocket, 尝试建立长链接")
        } catch (e: Throwable) {
            // 建立失败，稍后重连
            MainHandler.postDelayed(1000, reconnectTask)
            return
        }

        // Set only after newWebSocket returns. The socket opens asynchronously, and kConnected is
        // reached only in handleMessage.
        state = kConnecting
        if (AppConfig.instance.isLogEnabled()) logMessage("websocketLog", "connect")

        Logger.logger.warn(
            tag, "connect"
        )
    }


    /**
     * State is set first so failure callbacks that arrive during teardown return early in
     * handleFailure.
     */
    fun disconnect() {
        if (AppConfig.instance.isLogEnabled()) logMessage("websocketLog", "disconnect")
        Log.e(logTag,"call disconnect 取消链接长链接")
        state = kDisconnected
        listener?.releaseSocket()
        listener = null
        cancelScheduledTasks()
        VoiceLiveEngine.instance.removeAccountListener(accountListener)
    }

    /**
     * Payload of the first init message; buildReconnectPayload adds sessionid to the same two
     * fields.
     */
    fun buildHeaders(): JSONObject {
        val headers = JSONObject()
        try {
            headers.put("content_encoding", "application/json")
            headers.put("accept_encoding", "gzip")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return headers
    }

    fun isConnected(): Boolean {
        return state == kConnected
    }

    fun logMessage(
        action: String, oType: String,
        data: HashMap<String, Any?>? = null,
        json: JSONObject? = null
    ) {
        // json wins over data; a data map is turned into a JSONObject. With neither, the text
        // "null" is appended.
        if (AppConfig.instance.isLogEnabled()) {
            Logger.logger.info(
                "$action $oType "
                        + (json ?: data?.let {
                    JSONObject(
                        it
                    )
                })?.toString()
            )
        }
    }

    /**
     * 包装消息体
     * @param msgBody 消息内容
     * @param type ClientInitASK: 1，
    MsgACK: 101，
    MsgSystem: 2，
    MsgBroadcast: 3，
    MsgMessage: 4
     * @param channelId 频道 id，不为空时写入 cid
     */
    fun packMessage(msgBody: JSONObject?, type: Int, channelId: String? = null): JSONObject {
        // Builds the envelope: id, t, ack=1 only for init, cid only for a non-empty channel, and
        // d. msgBody is changed in place. For example, {"headerKey":{..},"x":1} with type 3 and
        // "c1" gives {"id":..,"t":3,"cid":"c1","d":{"x":1,"header":..}}.
        var msg = JSONObject()
        try {
            msg.put("id", generateId())
            msg.put("t", type)
            /**
             * ClientInitASK: 1，
            MsgACK: 101，
            MsgSystem: 2，
            MsgBroadcast: 3，
            MsgMessage: 4
             */
            if (type == kMsgTypeClientInitASK) {
                msg.put("ack", 1)
            }
            // Parsed as (length ?: 0) > 0, so both null and "" leave cid out.
            if (channelId?.length ?: 0 > 0) {
                msg.put("cid", channelId)
            }

            // 将 headerKey 转换为 header
            val headerKey: JSONObject? = msgBody?.optJSONObject("headerKey")
            msgBody?.put("header", VoiceLiveEngine.roomStore.buildHeader(headerKey))
            msgBody?.remove("headerKey")

            msg.put("d", msgBody)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return msg
    }

    /**
     * Ignored after disconnect or release, and when raised by a listener that connect() has
     * replaced. Otherwise it marks kFailed, reports the HTTP code (0 without a response) and
     * retries.
     */
    private fun handleFailure(trigger: SocketListener, e: Throwable?, response: Response?) {
        if (state == kDisconnected || state == kReleased) {
            Logger.logger.warn(
                tag,
                "onFailure--${e?.message}" + ", but closed"
            )
            return
        }
        if (trigger !== listener) {
            Logger.logger.warn(
                tag,
                "onFailure--${e?.message}" + ", but not same listener"
            )
            return
        }

        state = kFailed
        var code = response?.code ?: 0
        var errorBody = ""
        // The response body is read only when the code is 200; otherwise errorBody stays empty.
        if (code == 200) {
            try {
                errorBody = response?.body?.string() ?: ""
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        e?.printStackTrace()
        connectionListener()?.onFailure(code, errorBody)
        Logger.logger.error(
            tag,
            "onConnectFailure code: $code try:$retryCount",  e
        )

        // Stops retrying once more than 18000 failures are counted. The counter resets on open, on
        // binary frames and on close.
        if (retryCount.get() > 300 * 60) {//假如重连300*60次失败 自动跳出
            return
        }

        try {
            // Blocks the calling OkHttp thread for 2 s before reconnecting. The finally block
            // increments the count even if the sleep is interrupted.
            Thread.sleep((2 * 1000).toLong())
        } catch (e1: Exception) {
        } finally {
            retryCount.incrementAndGet()
        }

        logMessage("websocket", "onConnectFailure retry " + retryCount)
        connectionListener()?.onReconnect()
        // state is kFailed here, so connect() passes its guards and starts a new attempt.
        connect()
    }

    fun generateId(): String {
        // A random long plus the current milliseconds, made positive and written in base 32.
        val l = abs(
            System.currentTimeMillis()
                .let { time -> (random.nextLong() + time) }
        )
        return l.toString(32)
    }

    /**
     * One instance per connect attempt. After releaseSocket, the released flag makes every
     * callback return early or close its socket.
     */
    inner class SocketListener : WebSocketListener() {
        /**
         * useGzip starts true, but binary frames are decompressed only once connected is also
         * true, that is after the system message.
         */
        var released = false
        var sessionId: String? = null
        var webSocket: WebSocket? = null
        var connected = false
        var useGzip = true

        /**
         * If the listener was released before the socket opened, the socket is closed at once. An
         * empty sessionId means a first connection (init); otherwise the handshake asks to resume
         * that session.
         */
        override fun onOpen(zq: WebSocket, response: Response) {
            if (AppConfig.instance.isLogEnabled()) {
                logMessage(
                    "websocketLog",
                    "onOpen",
                    hashMapOf(
                        "code" to response.code.toString(),
                        "response" to response.message,
                        "sessionId" to sessionId.toString()
                    )
                )
            }
            Log.e(logTag,"onOpen  回执： -----> response.code:" + response.code.toString()+"  response.message:" + response.message+"  sessionId:"+sessionId)
            webSocket = zq
            if (released) {
                releaseSocket()
                return
            }

            if (TextUtils.isEmpty(sessionId)) {
                sendInitMessage(zq)
                if (AppConfig.instance.isLogEnabled()) {
                    logMessage(
                        "websocketLog",
                        "sendInitAskMsg",
                        hashMapOf(
                            "response" to response.message,
                            "code" to response.code.toString()
                        )
                    )
                }
            } else {
                sendReconnectMessage(zq, sessionId)
                if (AppConfig.instance.isLogEnabled()) {
                    logMessage(
                        "websocketLog",
                        "sendReconnectMsg",
                        hashMapOf(
                            "response" to response.message,
                            "code" to response.code.toString()
                        )
                    )
                }
            }
            retryCount.set(0)
        }

        override fun onMessage(zq: WebSocket, text: String) {
            Log.e(logTag,"onMessage --->来消息了 text----->  " + text.toString())
            handleMessage(zq, text)
            if (AppConfig.instance.isLogEnabled()) {
                logMessage(
                    "websocketLog",
                    "onMessageText",
                    hashMapOf("text" to text)
                )
            }
        }

        /**
         * Binary frames are gunzipped only after the handshake has agreed on gzip. Earlier frames
         * are decoded as UTF-8.
         */
        override fun onMessage(zq: WebSocket, bytes: ByteString) {
            Log.e(logTag,"onMessage --->来消息了 ByteString-----> ")
            var message: String?
            if (connected && useGzip) {
                message = GzipUtils.decompress(bytes.toByteArray())
                handleMessage(zq, message)
            } else {
                message = bytes.string(Charset.forName("UTF-8"))
                handleMessage(zq, message)
            }
            retryCount.set(0)
            if (AppConfig.instance.isLogEnabled()) {
                logMessage(
                    "websocketLog",
                    "onMessagebytes",
                    hashMapOf("text" to message.toString())
                )
            }
        }

        /**
         * Only notifies and logs; state is not changed here.
         */
        override fun onClosing(zq: WebSocket, code: Int, reason: String) {
            connectionListener()?.onClosing()
            Logger.logger.warn(tag, "onClosing")
            if (AppConfig.instance.isLogEnabled()) {
                logMessage("websocketLog", "onClosing")
            }
        }

        /**
         * Does not reconnect by itself. It drops kConnected to kFailed so a later connect() is
         * allowed, and clears the seen-id set for the next session.
         */
        override fun onClosed(zq: WebSocket, code: Int, reason: String) {
            Logger.logger.warn(tag, "onClosed")
            connected = false
            if (released) {
                return
            }
            if (state == kConnected) {
                state = kFailed
            }
            connectionListener()?.onClosed()
            receivedIds.clear()
            retryCount.set(0)
            if (AppConfig.instance.isLogEnabled()) {
                logMessage(
                    "websocketLog",
                    "onClosed",
                    hashMapOf("code" to code.toString(), "reason" to reason)
                )
            }
        }

        /**
         * Passes this listener so handleFailure can check it is still the current one.
         */
        override fun onFailure(zq: WebSocket, t: Throwable, response: Response?) {
            if (AppConfig.instance.isLogEnabled()) {
                logMessage(
                    "websocketLog",
                    "onFailure",
                    hashMapOf(
                        "code" to response?.code.toString(),
                        "error" to t.message.toString(),
                        "message" to response?.message.toString()
                    )
                )
            }
            Logger.logger.debug(tag, "onFailure--" + t.message)
            connected = false
            if (released) {
                Logger.logger.warn(
                    tag,
                    "onFailure--${t.message}" + ", but released"
                )
                return
            }

            handleFailure(this, t, response)
        }

        /**
         * A missing id or t throws a JSONException, which is caught and printed, so the frame is
         * dropped without an ack.
         */
        private fun handleMessage(zq: WebSocket, text: String?) {
            Log.e(logTag,"handleMessage  收到消息 ----->  " + text.toString())

            Logger.logger.debug(tag, "receiveMsgFirst: $text")
            if (released) {
                releaseSocket()
                return
            }
            try {
                if (text.isNullOrEmpty()) return

                val message = JSONObject(text)
                val id = message.getString("id")
                /**
                 * 如果 ack为1，那么收到消息后，需要APP主动应答
                 */
                if (message.has("ack") && message.getInt("ack") == 1) {
                    sendAck(zq, id)
                }

                when (message.getInt("t")) {
                    // The system message ends the handshake: connected, state kConnected, pending
                    // timeout and reconnect tasks cancelled.
                    kMsgTypeSystem -> {
                        /**
                         * 处理系统消息
                         */
                        //设置首次连接（链接成功后， kConnected 设置为true）
                        connected = true
                        state = kConnected
                        cancelScheduledTasks()

                        val body = message.getJSONObject("d")
                        // server support gzip？
                        useGzip = false
                        val acceptEncoding = body.optString("accept_encoding", "")
                        if (acceptEncoding.equals("gzip", true)) {
                            useGzip = true
                        }
                        // Stored for sendReconnectMessage on the next connect().
                        sessionId = body.getString("session_id")
                        Logger.logger.warn(tag, "onConnected, listener is null: ${connectionListener() == null}")
                        connectionListener()?.onConnected()
                    }

                    kMsgTypeBroadcast, kMsgTypeMessage, kMsgTypeUnicast -> {
                        /**
                         *处理信令
                         */
                        val body = message.getJSONObject("d")
                        // Dedup runs only while a messageListener exists. Once the set holds 100
                        // ids it is cleared before the current id is added, so it never exceeds
                        // 100. An id seen before the clear passes again.
                        messageListener()?.let {
                            //确保不会有重复消息
                            if (!receivedIds.contains(id)) {
                                messageListener()?.onMessage(body)
                            }
                            if (receivedIds.size >= 100)
                            { //控住存储量
                                receivedIds.clear()
                            }
                            receivedIds.add(id)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * //ACK 应答：101
         * 要给一个 回复
         */
        fun sendAck( zq: WebSocket,id: String) {
            // Echoes the received id with type 101. The reply is gzipped if gzip has been agreed.
            Log.e(logTag,"sendAckMsg  ACK 应答：101应答 ----->  kMsgTypeACK:"+kMsgTypeACK)
            val message = JSONObject()
            try {
                message.put("id", id)
                message.put("t", kMsgTypeACK)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            sendJsonMessage(zq, message)
        }

        /**
         * 初始化 kMsgTypeClientInitASK: 1
         */
        fun sendInitMessage(zq: WebSocket) {
            Log.e(
                logTag,"sendInitAskMag  初始化 kMsgTypeClientInitASK: $kMsgTypeClientInitASK"+("----->")
            )
            sendJsonMessage(
                zq,
                packMessage(buildHeaders(), kMsgTypeClientInitASK),
                sendGzip = false
            )
        }

        /**
         * Same envelope type as init, but the payload carries the stored session id.
         */
        fun sendReconnectMessage(zq: WebSocket, sessionId: String?) {
            Log.e(logTag,  "sendReconnectMsg  初始化 kMsgTypeClientInitASK: "+("$kMsgTypeClientInitASK")+("----->"))
            sendJsonMessage(
                zq,
                packMessage(buildReconnectPayload(sessionId), kMsgTypeClientInitASK),
                sendGzip = false
            )
        }

        /**
         * 这个参数是和服务端通信的一些契约设置
         */
        private fun buildReconnectPayload(sessionid: String?): JSONObject {
            val headers = JSONObject()
            try {
                headers.put("content_encoding", "application/json")
                headers.put("accept_encoding", "gzip")
                /**
                 * 第一次联接不需要传这个，长链接联接上后会g到这个
                 */
                headers.put("sessionid", sessionid)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return headers
        }

        /**
         * Closes with normal-closure code 1000; released makes pending callbacks for this socket
         * return early.
         */
        fun releaseSocket() {
            webSocket?.close(1000, "")
            webSocket = null
            released = true
        }

        /**
         * 发消息
         */
        fun sendJsonMessage(zq: WebSocket?, msgObject: JSONObject, sendGzip: Boolean = true) {
            Logger.logger.debug(tag, "sendMsg ${if (zq != null) "success" else "failure"}: $msgObject")
            logMessage("websocketLog", "sendJson", json = msgObject)
            val bs = if (sendGzip && useGzip) {
                msgObject.toString().let {
                    ByteString.of(*GzipUtils.compress(it)!!)
                }
            } else {
                ByteString.of(*msgObject.toString().toByteArray())
            }
            val ret = zq?.send(bs)
            Log.e(logTag,"sendJson webSocket?.send--> ret"+ret.toString()+":  "+msgObject.toString())
        }
    }

    companion object {
        /**
         * Connection states held in state. kConnected is set only on the system message.
         */
        private const val kFailed = -1
        private const val kConnecting = 1
        private const val kConnected = 2
        private const val kDisconnected = 3
        private const val kReleased = -100

        /**
         * Values of the t field in envelopes.
         */
        private const val kMsgTypeClientInitASK = 1
        private const val kMsgTypeSystem = 2
        private const val kMsgTypeBroadcast = 3
        private const val kMsgTypeMessage = 4
        private const val kMsgTypeACK = 101
        private const val kMsgTypeUnicast = 102
    }

}
