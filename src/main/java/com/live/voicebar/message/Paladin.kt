/*
 * Keeps a persistent push connection open: connect() launches a loop that never ends on its own,
 * which backs off, waits for network, fetches a route over HTTP when none is cached, opens the
 * socket, sends a sync packet, starts a heartbeat timer and then blocks reading until the
 * connection ends. The reader splits the byte stream into length-prefixed, zero-terminated frames,
 * parses each as a Push.Packet and passes it to handlePacket. handlePacket acknowledges messages,
 * rebinds the client id on SYNACK and routes payloads to chat, interaction or match handlers. Chat
 * payloads are deduplicated per member and message id, filtered to the current member, and saved
 * through ChatHelper, except recall commands, which are applied instead of saved. retryCount,
 * route and socket are shared by the reconnect loop, the packet handler and the heartbeat timer
 * thread, and every write goes through one synchronized method.
 */
package com.live.voicebar.message

import android.util.Log
import android.util.Pair
import com.norlavio.mojito.proto.MsgWrapper
import com.norlavio.mojito.proto.Push
import com.live.voicebar.api.HttpEngine
import com.live.voicebar.api.entity.Member
import com.live.voicebar.initializer.logger
import com.live.voicebar.message.dispatch.InteractMessageDispatcher
import com.live.voicebar.message.entity.ChatMessage
import com.live.voicebar.message.entity.ChatMessageData
import com.live.voicebar.message.entity.ReceivedMessageForChat
import com.live.voicebar.message.entity.Remote
import com.live.voicebar.ui.auth.DeviceFactory
import com.live.voicebar.ui.auth.TokenStore
import com.live.voicebar.ui.message.ChatHelper
import com.zentafen.data.bean.MatchResult
import com.zentafen.data.bean.MaskVoiceMatchResult
import unnamed.MaskVoiceMatchResultEvent
import androidx.framework.channel.sendEvent
import unnamed.AppScopes
import unnamed.EventBusProvider
import unnamed.JsonHelper
import unnamed.JsonUtils
import unnamed.KeyValueStore
import unnamed.MessageTypeChecker
import unnamed.NetworkMonitor
import unnamed.PacketFactory
import unnamed.PushApi
import unnamed.RecallEvent
import unnamed.SessionTypeChecker
import unnamed.SocketHelper
import kotlinx.coroutines.SupervisorJob
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket
import java.nio.charset.Charset
import java.util.Collections
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object Paladin {
    /**
     * Key under which the client id from the server's SYNACK is persisted in KeyValueStore.
     */
    private const val CLIENT_ID_KEY = "__key_clientId"

    /**
     * Drives the reconnect backoff. doConnect increases it on each pass and again on each failed
     * connect. A successful connect resets it to zero, and so does every HEART or MESSAGE packet.
     */
    private var retryCount = 0
    /**
     * Timer for the current connection's heartbeats; doConnect cancels it before starting a new
     * one and again after reading ends, so a finished connection's timer stops writing.
     */
    private var heartTimer: Timer? = null
    /**
     * Route cached from loadRoute; REROUTE packets and repeated connect failures clear it, which
     * makes the next pass fetch a fresh one.
     */
    private var route: Remote? = null
    private val charsetUtf8 = Charset.forName("UTF-8")
    /**
     * Returns the id saved by setClientId, falling back to DeviceFactory.getDidSync() when nothing
     * has been stored under the key.
     */
    internal val clientId: String
        get() = KeyValueStore.getString(CLIENT_ID_KEY, DeviceFactory.getDidSync())
    /**
     * Socket and streams of the current connection, replaced on each successful connect in
     * doConnect.
     */
    private var socket: Socket? = null
    private var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    /**
     * SupervisorJob keeps one failing child, such as a bind request, from cancelling the reconnect
     * loop or other work launched on this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Set when the last bind request failed, so the next SYNACK binds again even if the client id
     * is unchanged; written from the bind coroutine and read on the reader.
     */
    @Volatile
    private var bindFailed = false

    // ids of chat messages already handled, to drop duplicates
    private val handledMsgIds = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())

    /**
     * After this, reads of clientId return the stored id instead of the device fallback.
     */
    internal fun setClientId(clientId: String) {
        KeyValueStore.putString(CLIENT_ID_KEY, clientId)
    }

    /**
     * Asks the server to drop the binding between the current client id and a previous member id;
     * failures are logged and swallowed, so callers get no signal of them.
     */
    suspend fun unbindClientId(oldMid: Long) {
        try {
            val pushApi = HttpEngine.createService(PushApi::class.java)
            val param = JSONObject()
            param.put("clientid", clientId)
            param.put("mid", oldMid)
            pushApi.unbindClientId(param)
        } catch (exception: Exception) {
            logger.error("Paladin-Cheers", "unbindClientId error $exception")
            exception.printStackTrace()
        }
    }

    /**
     * Synchronized because the reader (acks, sync) and the heartbeat timer thread write to the
     * same stream, and unsynchronized writes could interleave frames. Any write error closes the
     * socket, which ends the blocking read and sends doConnect round to reconnect.
     */
    @Synchronized
    private fun writePacket(packet: Push.Packet) {
        try {
            val write = SocketHelper.encode(packet)
            // A null stream makes the non-null assertion throw, and the catch below handles that
            // like any other write failure.
            outputStream!!.write(write)
            outputStream!!.flush()
            Log.d(
                "Paladin-Cheers",
                Thread.currentThread().name + " finish write packet:" + packet.type.name
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            logger.error(
                "Paladin-Cheers",
                Thread.currentThread().name + " write data with error:" + exception
            )
            SocketHelper.closeQuietly(socket)
        }
    }

    /**
     * Fire-and-forget: binds the current client id to the logged-in member over HTTP and records
     * the outcome in bindFailed for the next SYNACK.
     */
    fun bindClientId() {
        scope.launch {
            try {
                val param = JSONObject()
                param.put("clientid", clientId)
                param.put("mid", TokenStore.currentMemberUid)
                HttpEngine.createService(PushApi::class.java).bindClientId(param)
                bindFailed = false
            } catch (exception: Exception) {
                bindFailed = true
                exception.printStackTrace()
            }
        }
    }

    /**
     * Builds a new array holding all of pre followed by the first len bytes of add; e.g. pre of 3
     * bytes with a 1024-byte buffer and len 10 gives 13 bytes.
     */
    private fun appendBytes(pre: ByteArray, add: ByteArray, len: Int): ByteArray {
        val combined = ByteArray(pre.size + len)
        System.arraycopy(pre, 0, combined, 0, pre.size)
        System.arraycopy(add, 0, combined, pre.size, len)
        return combined
    }

    /**
     * True only while a socket exists, has connected and has not been closed.
     */
    val isConnected: Boolean
        get() = socket?.let { it.isConnected && !it.isClosed } == true

    /**
     * doConnect has no exit other than cancellation, so each call adds another reconnect loop on
     * the IO scope.
     */
    fun connect() {
        scope.launch {
            doConnect()
        }
    }

    private suspend fun doConnect() {
        while (true) {
            // Trace: the first pass makes retryCount 1 and connects at once. A failed connect adds
            // one more, so the next pass makes it 3 and waits min(60000, 2^3*1000) = 8000 ms. From
            // retryCount 6 onward the wait is capped at 60000 ms.
            val timeSleep = ++retryCount
            if (timeSleep > 1) {
                val millis = min(
                    60000.0,
                    2.0.pow(retryCount) * 1000
                )
                    .toLong()
                logger.info(
                    "Paladin-Cheers",
                    String.format("sleep hold %s millisecond", millis)
                )
                try {
                    delay(millis)
                } catch (exception: InterruptedException) {
                    logger.error(
                        "Paladin-Cheers",
                        "sleep interrupted$exception"
                    )
                }
            }

            // With no network the pass is skipped, but retryCount has already grown, so the waits
            // keep lengthening up to the cap while offline.
            if (!NetworkMonitor.isAvailable()) {
                continue
            }

            // The route is fetched only when none is cached; a null result skips the block below
            // and the loop tries again after the next backoff.
            if (route == null) {
                logger.info("Paladin-Cheers", "start fetch route")
                route = loadRoute()
                logger.info("Paladin-Cheers", String.format("fetch route:%s", route))
            }

            route?.let {
                // Closes any previous socket before the reference is replaced.
                SocketHelper.closeQuietly(socket)
                try {
                    socket = SocketHelper.connect(it)
                } catch (exception: Exception) {
                    // This failure is counted on top of the increment at the start of the pass. On
                    // the second consecutive failure the count reaches 4, and the cached route is
                    // dropped so the next pass fetches a new one.
                    retryCount++
                    logger.info(
                        "Paladin-Cheers",
                        "retry = " + retryCount + ", socket connect exception:" + exception.message
                    )
                    if (retryCount >= 3) {
                        route = null
                    }
                    return@let
                }

                // Reset so that, once this connection ends, the next pass reconnects at once
                // without waiting.
                retryCount = 0
                try {
                    inputStream = withContext(Dispatchers.IO) {
                        socket!!.getInputStream()
                    }
                    outputStream = withContext(Dispatchers.IO) {
                        socket!!.getOutputStream()
                    }
                } catch (throwable: Throwable) {
                    logger.info(
                        "Paladin-Cheers",
                        "InputStream/OutputStream Throwable : " + throwable.message + " "
                    )
                }

                // The sync packet is written before any heartbeat, because the heartbeat timer is
                // only created afterwards.
                sendSync()
                heartTimer?.cancel()
                val heartSecond = route?.heart?.toLong() ?: 5L
                // Heartbeat period is the route's heart value in seconds, never under 5 s: heart 3
                // or missing gives 5000 ms, heart 30 gives 30000 ms. The daemon timer fires the
                // first heartbeat with no delay.
                val heartMillis = max(heartSecond, 5L) * 1000
                val heartTimer = Timer("Paladin", true)
                heartTimer.scheduleAtFixedRate(
                    HeartbeatTask(),
                    0,
                    heartMillis
                )
                Paladin.heartTimer = heartTimer
                try {
                    // Blocks until the connection ends; read errors are logged here so the loop
                    // goes on to cancel the timer and reconnect.
                    readSocket()
                } catch (e: Exception) {
                    e.printStackTrace()
                    logger.error("Paladin-Cheers", "read push error e = ${e.message}")
                }
                // Stops heartbeats for the finished connection before the loop starts its next
                // pass.
                Paladin.heartTimer?.cancel()
            }
        }
    }

    /**
     * Returns null on any failure, which doConnect treats as no route yet and retries on a later
     * pass.
     */
    private suspend fun loadRoute(): Remote? {
        val pushApi = HttpEngine.createService(PushApi::class.java)
        return try {
            pushApi.getRoute().get()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            logger.error("Paladin-Cheers", "load route error ${throwable.message}")
            null
        }
    }

    /**
     * Each frame is a base-128 varint length, that many body bytes, then one zero byte. Unconsumed
     * bytes carry over in datas between reads, so frames split across reads are reassembled. E.g.
     * bytes 03 a b c 00 give length 3 from 1 varint byte, total 5 and body a b c, and the next
     * frame starts at index 5.
     */
    @Throws(IOException::class)
    private fun readSocket() {
        val buffer = ByteArray(1024)
        var datas = ByteArray(0)
        logger.info("Paladin-Cheers", "start read: ${socket?.localAddress}")
        while (socket?.isConnected == true) {
            logger.info("Paladin-Cheers", "Local Address: ${socket?.localAddress}")
            val count = inputStream!!.read(buffer)
            logger.info("Paladin-Cheers", "read data count size : $count")
            // A negative count means end of stream; the loop exits and the socket is closed below.
            if (count < 0) {
                logger.info("Paladin-Cheers", "read data break,count < 0")
                break
            }
            datas = appendBytes(datas, buffer, count)
            while (datas.isNotEmpty()) {
                val variant = readVarint(datas)
                // A complete varint whose value is negative or would push total past Int.MAX_VALUE
                // cannot describe a valid frame, so the connection is dropped instead of waiting
                // for more data.
                if (variant.second > 0 &&
                    (variant.first < 0 || variant.first > Int.MAX_VALUE - variant.second - 1L)
                ) {
                    logger.info(
                        "Paladin-Cheers",
                        "read data break,invalid length:" + variant.first
                    )
                    SocketHelper.closeQuietly(socket)
                    logger.info("Paladin-Cheers", "finish read data")
                    return
                }
                // A negative value here means the varint is still incomplete (0 bytes consumed),
                // so the loop waits for the next read.
                if (variant.first < 0) {
                    logger.info(
                        "Paladin-Cheers",
                        "read data break,variant int.first < 0"
                    )
                    break
                }
                val total: Int = variant.first.toInt() + variant.second + 1
                // The frame has not fully arrived; the bytes are kept and more are read.
                if (datas.size < total) {
                    logger.info(
                        "Paladin-Cheers",
                        "read data break,data.length:" + datas.size + "  total:" + total
                    )
                    break
                }
                // The terminating byte must be zero. Anything else means the stream is out of
                // step, and the connection is closed rather than resynchronised.
                if (datas[total - 1].toInt() != 0) {
                    logger.info(
                        "Paladin-Cheers",
                        String.format(
                            Locale.ENGLISH,
                            "read data break,data[%d - 1]=%d",
                            total - 1,
                            datas[total - 1]
                        )
                    )
                    SocketHelper.closeQuietly(socket)
                    logger.info("Paladin-Cheers", "finish read data")
                    return
                }
                // The body excludes the varint prefix and the trailing zero byte.
                val body = Push.Packet.parseFrom(
                    datas.copyOfRange(variant.second, total - 1)
                )
                if (body != null) {
                    handlePacket(body)
                } else {
                    logger.info(
                        "Paladin-Cheers",
                        "read data,packet is null"
                    )
                }
                // Drops the handled frame; the remaining bytes may already hold the next frame,
                // which the inner loop handles before reading again.
                datas = datas.copyOfRange(total, datas.size)
            }
        }
        SocketHelper.closeQuietly(socket)
        logger.info("Paladin-Cheers", "finish read data")
    }

    // Reads a base-128 varint; returns (value, bytes consumed), (-1, 0) when incomplete
    // or (-1, bytes read) when it does not end within 64 bits.
    private fun readVarint(bytes: ByteArray): android.util.Pair<Long, Int> {
        var value = 0L
        var i = 0
        var pointer = 0
        // Reads at most ten bytes (shifts 0 through 63 in steps of 7); each adds its low seven
        // bits, least significant group first. E.g. bytes AC 02 give 0x2C | (0x02 shl 7) = 300,
        // with 2 bytes consumed.
        while (i < 64 && pointer < bytes.size) {
            val b = bytes[pointer++].toLong()
            value = value or ((b and 0x7F) shl i)
            if (b and 0x80 == 0L) return android.util.Pair.create(value, pointer)
            i += 7
        }
        // i passes 63 only after ten continuation bytes; returning a count above zero lets
        // readSocket tell this from an incomplete varint and close the connection.
        if (i >= 64) return android.util.Pair.create(-1L, pointer)
        return android.util.Pair.create(-1L, 0)
    }

    /**
     * Runs on the reader coroutine for each parsed frame, so anything thrown here ends the current
     * read loop.
     */
    private fun handlePacket(packet: Push.Packet) {
        val packetName = packet.type.name
        when (packet.type) {
            Push.Packet.PacketType.SYNACK -> {
                val client = packet.clientId
                logger.error(
                    "Paladin-Cheers",
                    "bind clientId client is " + client + ", mid is" + TokenStore.currentMemberUid
                )
                // A SYNACK with a different client id is stored and bound to the current member
                // through the HTTP API; a matching id needs no call unless the last bind failed.
                if (client != clientId || bindFailed) {
                    // Done in a coroutine so the reader is not held up; bindClientId itself
                    // launches a further coroutine for the HTTP call.
                    scope.launch {
                        setClientId(client)
                        bindClientId()
                    }
                }
                logger.info(
                    "Paladin-Cheers",
                    "read data: sync ack->packet:$packetName client:$client"
                )
            }

            Push.Packet.PacketType.HEART -> {
                // A heartbeat reply shows the link works, so the backoff counter starts over.
                retryCount = 0
                logger.info("Paladin-Cheers", "read data: heart->packet:$packetName")
            }

            Push.Packet.PacketType.MESSAGE -> {
                retryCount = 0
                val msgid = packet.msgId
                val biztype = packet.bizType
                logger.info("Paladin-Cheers", "read data: business->packet:$packetName")
                var data = packet.bizData.toByteArray()
                // zipType 1 marks a compressed payload, which is expanded before dispatch.
                if (packet.zipType == 1) {
                    data = SocketHelper.decompress(data)
                }
                // bizType 1 is chat (protobuf wrapping JSON); 2 is interaction and 100 is match
                // signalling, both UTF-8 JSON text; any other type goes to dispatchBusiness.
                if (biztype == 1) {
                    dispatchChat(msgid, data)
                } else if (biztype == 2) {
                    val dataString = String(data, charsetUtf8)
                    logger.error("Paladin-Cheers-Notice", "interact msg:$dataString")
                    InteractMessageDispatcher.dispatchInteractMessage(msgid.toString(), dataString)
                } else if (biztype == 100) {
                    val dataString = String(data, charsetUtf8)
                    logger.error("Paladin-Cheers-Match", "signal_msg:$dataString")
                    dispatchMatchSignal(dataString)
                } else {
                    dispatchBusiness(packet.msgId, biztype, String(data, charsetUtf8))
                }
                // The ack is written after dispatch returns, with the same msgId and bizType; if a
                // dispatcher throws, no ack is sent and the exception ends the read loop.
                val ackPacket = PacketFactory.ack(msgid, biztype)
                writePacket(ackPacket)
            }

            Push.Packet.PacketType.ACK -> {
                logger.info("Paladin-Cheers", "read data: ack->packet:$packetName")
            }

            Push.Packet.PacketType.SYN -> {
                logger.info("Paladin-Cheers", "read data: syn->packet:$packetName")
            }

            Push.Packet.PacketType.ECHO -> {
                logger.info("Paladin-Cheers", "read data: echo->packet:$packetName")
            }

            Push.Packet.PacketType.RESET -> {
                logger.info("Paladin-Cheers", "read data: reset->packet:$packetName")
            }

            Push.Packet.PacketType.ERR -> {
                logger.info("Paladin-Cheers", "read data: error->packet:$packetName")
                // Closing the socket ends readSocket, so doConnect reconnects using the same
                // cached route.
                socket?.let { SocketHelper.closeQuietly(it) }
            }

            Push.Packet.PacketType.CLOSE -> {
                logger.info("Paladin-Cheers", "CLOSE Event")
            }

            Push.Packet.PacketType.REROUTE -> {
                // Clearing the route before closing makes the next pass fetch a new route instead
                // of reusing this one.
                route = null
                logger.info("Paladin-Cheers", "read data: re-route->packet:$packetName")
                socket?.let { SocketHelper.closeQuietly(it) }
            }

            else -> {}
        }
    }

    /**
     * Only signals with type 1 are handled; unparseable JSON and other types are ignored.
     */
    private fun dispatchMatchSignal(dataString: String?) {
        val root = JsonHelper.toJsonObject(dataString) ?: return
        val type = JsonUtils.getInt(root, "type", 0)
        if (type == 1) {
            dispatchMatchSingle(root)
        }
    }

    /**
     * stype 1 carries a MatchResult handed to a closure on the app-wide scope, and stype 2 a
     * MaskVoiceMatchResult posted as an event. A missing or unparseable attach, or any other
     * stype, drops the signal.
     */
    private fun dispatchMatchSingle(root: JSONObject) {
        val attach = root.optJSONObject("attach")
        when (root.optInt("stype", 0)) {
            1 -> {
                val matchResult = JsonHelper.fromJson(attach?.toString(), MatchResult::class.java) ?: return
                AppScopes.scope().launch(block = PaladinDispatchMatchSingleClosure(matchResult))
            }
            2 -> {
                val maskResult = JsonHelper.fromJson(attach?.toString(), MaskVoiceMatchResult::class.java) ?: return
                sendEvent(MaskVoiceMatchResultEvent(maskResult))
            }
        }
    }

    private fun dispatchBusiness(msgId: Long, bizType: Int, payload: String?) {}

    /**
     * syncId is the packet's msgId and becomes part of the stored message's uniqueId. Rejections
     * return quietly and the outer catch logs any exception, so nothing reaches the reader.
     */
    private fun dispatchChat(syncId: Long, data: ByteArray) {
        try {
            val syncItem = MsgWrapper.SyncProtoItem.parseFrom(data)
            val messageString = syncItem.messageSt.toStringUtf8()
            Log.e("Paladin-Cheers-Chat", "dispatchChat message $messageString")
            val receivedMessage = try {
                JsonUtils.fromJson(ReceivedMessageForChat::class.java, messageString)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            } ?: run {
                Log.e("Paladin-Cheers-Chat", "chat message is null ")
                return
            }

            val sourceMessage = receivedMessage.data ?: run {
                Log.e("Paladin-Cheers-Chat", "chat message data is null ")
                return
            }

            // The key combines the logged-in member with the message id, so the same id seen under
            // another account is not treated as a duplicate.
            val messageId = chatMessageKey(sourceMessage.msgId)
            if (handledMsgIds.contains(messageId)) {
                Log.e(
                    "Paladin-Cheers-Chat",
                    "chat message id $messageId is 收到多条 "
                )
                return
            }
            // Recorded before the sender and recipient checks below, so a message those checks
            // drop is also skipped if it arrives again.
            handledMsgIds.add(messageId)

            val fromUser = sourceMessage.from ?: run {
                Log.e(
                    "Paladin-Cheers-Chat",
                    "chat from user is null "
                )
                return
            }
            val fromMid = sourceMessage.fromMid
            // Kept only when the current member is the sender or the recipient.
            if (fromMid != TokenStore.currentMemberUid && sourceMessage.toMid != TokenStore.currentMemberUid) {
                Log.e(
                    "Paladin-Cheers-Chat",
                    "chat from user ${sourceMessage.fromMid} ,to user ${sourceMessage.toMid} not me ${TokenStore.currentMemberUid} "
                )
                return
            }

            val sessionType = sourceMessage.sessionType
            if (!SessionTypeChecker.isSupported(sessionType)) {
                logger.error(
                    "Paladin-Cheers",
                    "un support session type"
                )
                return
            }

            var messageType = sourceMessage.mType
            if (!MessageTypeChecker.isSupported(messageType)) {
                logger.info(
                    "Paladin-Cheers",
                    "un support mType"
                )

                // Unsupported types are stored as type 1, with unSupText as content, or an empty
                // string when it is null.
                messageType = 1
                sourceMessage.content = sourceMessage.unSupText ?: ""
            }


            // uniqueId joins sender id, recipient id and syncId with no separators; e.g. 12, 34
            // and 5 give "12345".
            val message = ChatMessage(
                uniqueId = "${fromUser.memberId}${sourceMessage.toMid}$syncId",
                msgId = sourceMessage.msgId,
                sessionId = sourceMessage.sessionId,
                toMid = sourceMessage.toMid,
                sendTime = sourceMessage.time,
                status = 0,
                data = ChatMessageData(
                    msgId = sourceMessage.msgId,
                    sessionId = sourceMessage.sessionId,
                    content = sourceMessage.content,
                    sendUser = fromUser,
                    receiveUser = Member(sourceMessage.toMid),
                    sendTime = sourceMessage.time,
                    status = 0,
                    mType = messageType
                ),
                unread = 1
            )

            // Type 99 carries a JSON command in content. A MessageRecall for this same session is
            // applied through recallMessage and not saved; any other command falls through and is
            // saved as a normal message. The !! throws if content does not parse, and the outer
            // catch logs it.
            if (messageType == 99) {
                val messageDataJson = JsonHelper.parseJson(sourceMessage.content)!!
                val cmd = messageDataJson.optString("cmd")
                val param = messageDataJson.optJSONObject("param")
                var messageId = 0L
                var sessionId = 0L
                var sessionType = 0
                if (param != null) {
                    messageId = param.optLong("message_id")
                    sessionId = param.optLong("session_id")
                    sessionType = param.optInt("session_type")
                }
                if ("MessageRecall" == cmd && sessionId == sourceMessage.sessionId) {
                    recallMessage(sessionId, messageId)
                    return
                }
            }

            // Chat-type messages are saved without storeExt; every other supported type passes
            // storeExt along.
            if (MessageTypeChecker.isChatType(messageType)) {
                ChatHelper.getInstance().saveOtherMessage(message, sessionType)
            } else {
                ChatHelper.getInstance()
                    .saveOtherMessage(message, sessionType, sourceMessage.storeExt)
            }

        } catch (e: Exception) {
            e.printStackTrace()
            logger.error("Paladin-Cheers", "dispatchChat error $e")
        }
    }

    /**
     * E.g. member 7 and message 100 give "7_100".
     */
    private fun chatMessageKey(messageId: Long): String {
        return "${TokenStore.currentMemberUid}_$messageId"
    }

    /**
     * Applies the recall to stored messages through ChatHelper, then posts a RecallEvent carrying
     * only the message and session ids.
     */
    fun recallMessage(sessionId: Long, messageId: Long) {
        ChatHelper.getInstance().recallMessageDB(sessionId, messageId)
        EventBusProvider.getDefault()
            .post(
                RecallEvent(
                    ChatMessageData(
                        msgId = messageId,
                        sessionId = sessionId
                    )
                )
            )
    }

    /**
     * Fire-and-forget on the app-wide scope; errors are only printed, so the caller is not told
     * whether registration succeeded.
     */
    fun registerPushToken(data: JSONObject) {
        AppScopes.scope().launch {
            try {
                HttpEngine.createService(PushApi::class.java).registerPushToken(data)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Same pattern: the click report is sent in the background and failures are only printed.
     */
    fun reportClickedCallback(urlPath: String, data: JSONObject) {
        AppScopes.scope().launch {
            try {
                HttpEngine.createService(PushApi::class.java).reportClickedCallback(urlPath, data)
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    /**
     * Called once per successful connect, just before the heartbeat timer starts.
     */
    private fun sendSync() {
        try {
            val packet = PacketFactory.sync()
            writePacket(packet)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            logger.error("Paladin-Cheers", "syncRunnable:" + throwable.message)
        }
    }

    /**
     * HeartbeatTask runs this on the timer thread. Write failures close the socket inside
     * writePacket, and anything thrown here is caught and logged, so the timer thread keeps
     * running.
     */
    fun sendHeartbeat() {
        try {
            val ping = PacketFactory.heart()
            writePacket(ping)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            logger.error("Paladin-Cheers", "syncRunnable:$throwable")
        }
    }

    /**
     * doConnect schedules one per connection at a fixed rate; it is cancelled together with its
     * timer when that connection ends.
     */
    private class HeartbeatTask : TimerTask() {
        override fun run() {
            sendHeartbeat()
        }
    }

}
