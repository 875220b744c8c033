// The server stand-in's push socket: Paladin's framed packets (sync and its client id, heartbeat, chat, interact and match messages) over a loopback TCP socket.
package com.live.voicebar.stub.server

import com.norlavio.mojito.proto.ByteString
import com.norlavio.mojito.proto.MsgWrapper
import com.norlavio.mojito.proto.Push
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class PushSocket(private val server: StubServer) {
    private class Conn(val socket: Socket) {
        @Volatile var clientId: String = ""
        @Volatile var mid: Long = 0
    }

    private val listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val conns = CopyOnWriteArrayList<Conn>()
    private val msgIds = AtomicLong(System.currentTimeMillis())

    /** Messages written to each member, for a test to read. */
    val sent = CopyOnWriteArrayList<Pair<Long, JSONObject>>()

    val port: Int get() = listener.localPort

    fun start() {
        Thread({
            while (!listener.isClosed) {
                val s = runCatching { listener.accept() }.getOrNull() ?: break
                val conn = Conn(s)
                conns.add(conn)
                Thread({ read(conn) }, "stub-push-conn").apply { isDaemon = true }.start()
            }
        }, "stub-push").apply { isDaemon = true }.start()
    }

    fun stop() {
        runCatching { listener.close() }
        conns.forEach { runCatching { it.socket.close() } }
        conns.clear()
    }

    /** The member a client id belongs to, as bind_clientid says (0 unbinds). */
    fun bind(clientId: String, mid: Long) {
        conns.filter { it.clientId == clientId }.forEach { it.mid = mid }
    }

    fun isOnline(mid: Long): Boolean = conns.any { it.mid == mid }

    /** A chat message (biz type 1): ReceivedMessageForChat JSON in a SyncProtoItem. */
    fun sendChat(to: Long, msgId: Long, message: JSONObject) {
        val item = MsgWrapper.SyncProtoItem.of(ByteString.copyFromUtf8(message.toString()))
        send(to, msgId, 1, item.toByteArray(), message)
    }

    /** An interaction (biz type 2): a like or review notice as JSON. */
    fun sendInteract(to: Long, message: JSONObject) =
        send(to, msgIds.incrementAndGet(), 2, message.toString().toByteArray(Charsets.UTF_8), message)

    /** A match signal (biz type 100) as JSON. */
    fun sendSignal(to: Long, message: JSONObject) =
        send(to, msgIds.incrementAndGet(), 100, message.toString().toByteArray(Charsets.UTF_8), message)

    private fun send(to: Long, msgId: Long, bizType: Int, data: ByteArray, json: JSONObject) {
        sent.add(to to json)
        val packet = Push.Packet.newBuilder().setType(Push.Packet.PacketType.MESSAGE).setMsgId(msgId)
            .setBizType(bizType).setBizData(ByteString.copyFrom(data)).setZipType(0).build()
        conns.filter { it.mid == to }.forEach { write(it, packet) }
    }

    private fun write(conn: Conn, packet: Push.Packet) {
        val body = packet.toByteArray()
        val out = ByteArrayOutputStream(body.size + 6)
        var length = body.size.toLong()
        while (length and 0x7FL.inv() != 0L) {
            out.write(((length and 0x7F) or 0x80).toInt())
            length = length ushr 7
        }
        out.write(length.toInt())
        out.write(body)
        out.write(0)
        try {
            synchronized(conn) {
                conn.socket.getOutputStream().write(out.toByteArray())
                conn.socket.getOutputStream().flush()
            }
        } catch (e: Exception) {
            drop(conn)
        }
    }

    private fun drop(conn: Conn) {
        conns.remove(conn)
        runCatching { conn.socket.close() }
    }

    private fun readVarint(input: InputStream): Long {
        var value = 0L
        var shift = 0
        while (shift < 64) {
            val b = input.read()
            if (b < 0) return -1
            value = value or ((b and 0x7F).toLong() shl shift)
            if (b and 0x80 == 0) return value
            shift += 7
        }
        return -1
    }

    private fun read(conn: Conn) {
        try {
            val input = conn.socket.getInputStream()
            while (true) {
                val len = readVarint(input)
                if (len < 0 || len > 1 shl 20) break
                val body = ByteArray(len.toInt())
                var off = 0
                while (off < body.size) {
                    val n = input.read(body, off, body.size - off)
                    if (n < 0) throw java.io.EOFException()
                    off += n
                }
                if (input.read() != 0) break
                handle(conn, Push.Packet.parseFrom(body))
            }
        } catch (ignored: Exception) {
        }
        drop(conn)
    }

    private fun handle(conn: Conn, packet: Push.Packet) {
        when (packet.type) {
            Push.Packet.PacketType.SYN -> {
                val mid = synchronized(server.state) { server.state.tokens[packet.token] }
                if (mid == null || mid != packet.mid) {
                    write(conn, Push.Packet.newBuilder().setType(Push.Packet.PacketType.ERR).build())
                    drop(conn)
                    return
                }
                conn.mid = mid
                conn.clientId = packet.clientId.takeIf { it.isNotEmpty() && it != packet.deviceId }
                    ?: UUID.randomUUID().toString().replace("-", "")
                synchronized(server.state) { server.state.clientIds[conn.clientId] = mid }
                write(conn, Push.Packet.newBuilder().setType(Push.Packet.PacketType.SYNACK).setClientId(conn.clientId).setMid(mid).build())
            }
            Push.Packet.PacketType.HEART -> write(conn, Push.Packet.newBuilder().setType(Push.Packet.PacketType.HEART).build())
            Push.Packet.PacketType.CLOSE -> drop(conn)
            else -> Unit
        }
    }
}
