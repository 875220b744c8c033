// The server stand-in's voice room socket: a small RFC 6455 WebSocket server that relays each room's events and chat to its members.
package com.live.voicebar.stub.server

import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

class RoomSocket(private val server: StubServer) {
    companion object {
        const val ENTER = 1
        const val EXIT = 2
        const val CONTENT = 3
        const val BUSINESS = 5
        const val CHAT = 600
        private const val GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
    }

    private class Conn(val socket: Socket, val mid: Long) {
        @Volatile var room: Long = 0
    }

    private val listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val conns = CopyOnWriteArrayList<Conn>()

    val port: Int get() = listener.localPort

    fun start() {
        Thread({
            while (!listener.isClosed) {
                val s = runCatching { listener.accept() }.getOrNull() ?: break
                Thread({ serve(s) }, "stub-room-conn").apply { isDaemon = true }.start()
            }
        }, "stub-room").apply { isDaemon = true }.start()
    }

    fun stop() {
        runCatching { listener.close() }
        conns.forEach { runCatching { it.socket.close() } }
        conns.clear()
    }

    /** Members whose socket is in [roomId]. */
    fun listeners(roomId: Long): List<Long> = conns.filter { it.room == roomId }.map { it.mid }

    /** Sends an event of [type] with [data] to every member in the room but [except]. */
    fun broadcast(roomId: Long, type: Int, data: JSONObject, except: Long = 0) {
        val msg = JSONObject().put("type", type).put("room_id", roomId).put("data", data).put("s_t", System.currentTimeMillis())
        conns.filter { it.room == roomId && it.mid != except }.forEach { send(it, msg.toString()) }
    }

    /** Sends an event to one member of the room. */
    fun unicast(roomId: Long, mid: Long, type: Int, data: JSONObject) {
        val msg = JSONObject().put("type", type).put("room_id", roomId).put("data", data).put("s_t", System.currentTimeMillis())
        conns.filter { it.mid == mid }.forEach { send(it, msg.toString()) }
    }

    private fun readLine(input: InputStream): String? {
        val out = ByteArrayOutputStream()
        while (true) {
            val b = input.read()
            if (b < 0) return if (out.size() == 0) null else out.toString("UTF-8")
            if (b == '\n'.code) return out.toString("UTF-8").trimEnd('\r')
            out.write(b)
        }
    }

    private fun serve(socket: Socket) {
        var conn: Conn? = null
        try {
            val input = DataInputStream(socket.getInputStream())
            val request = readLine(input) ?: return
            val headers = HashMap<String, String>()
            while (true) {
                val line = readLine(input) ?: return
                if (line.isEmpty()) break
                headers[line.substringBefore(':').trim().lowercase()] = line.substringAfter(':').trim()
            }
            val query = request.split(' ').getOrElse(1) { "" }.substringAfter('?', "")
            val params = query.split('&').filter { it.contains('=') }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val key = headers["sec-websocket-key"]
            val mid = synchronized(server.state) { server.state.tokens[params["token"] ?: ""] }
            // Only the key and the token are checked here. RFC 6455 also requires the Upgrade,
            // Connection and Sec-WebSocket-Version 13 headers, and answers a bad handshake with an
            // error such as 400, or 426 for another version, but this stub upgrades without them.
            if (key == null || mid == null) {
                socket.getOutputStream().write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".toByteArray())
                return
            }
            val accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest((key + GUID).toByteArray()))
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
                "Sec-WebSocket-Accept: $accept\r\n\r\n").toByteArray())
            socket.getOutputStream().flush()
            conn = Conn(socket, mid)
            conns.add(conn)
            readFrames(conn, input)
        } catch (ignored: Exception) {
        } finally {
            conn?.let { conns.remove(it) }
            runCatching { socket.close() }
        }
    }

    private fun readFrames(conn: Conn, input: DataInputStream) {
        val message = ByteArrayOutputStream()
        var messageOp = 0
        while (true) {
            val b0 = input.readUnsignedByte()
            val b1 = input.readUnsignedByte()
            val fin = b0 and 0x80 != 0
            val op = b0 and 0x0F
            var len = (b1 and 0x7F).toLong()
            if (len == 126L) len = input.readUnsignedShort().toLong() else if (len == 127L) len = input.readLong()
            // Unmasked frames are read here as well, but RFC 6455 requires a server to close the
            // connection on any client frame that is not masked.
            val mask = if (b1 and 0x80 != 0) ByteArray(4).also { input.readFully(it) } else null
            val payload = ByteArray(len.toInt())
            input.readFully(payload)
            if (mask != null) for (i in payload.indices) payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (op) {
                0x8 -> {
                    writeFrame(conn, 0x8, payload)
                    return
                }
                0x9 -> writeFrame(conn, 0xA, payload)
                0xA -> Unit
                else -> {
                    // A continuation frame (opcode 0) that arrives after a finished message is
                    // still appended and handled under that message's opcode, but RFC 6455
                    // requires failing the connection there.
                    if (op != 0) {
                        messageOp = op
                        message.reset()
                    }
                    message.write(payload)
                    if (fin && messageOp != 0) {
                        // Invalid UTF-8 is decoded with replacement characters here, but RFC 6455
                        // requires the connection to be failed.
                        handle(conn, message.toString("UTF-8"))
                        message.reset()
                    }
                }
            }
        }
    }

    private fun handle(conn: Conn, text: String) {
        val msg = runCatching { JSONObject(text) }.getOrNull() ?: return
        val roomId = msg.optLong("room_id")
        val data = msg.optJSONObject("data") ?: JSONObject()
        when (msg.optInt("type")) {
            ENTER -> {
                val ok = synchronized(server.state) { server.state.rooms[roomId]?.let { !it.closed && conn.mid !in it.kicked } ?: false }
                if (ok) conn.room = roomId
            }
            EXIT -> if (conn.room == roomId) conn.room = 0
            CONTENT -> {
                if (conn.room != roomId) return
                val relay = synchronized(server.state) {
                    val room = server.state.rooms[roomId] ?: return
                    if (conn.mid in room.chatBanned) return
                    room.chat.add(data)
                    true
                }
                if (relay) broadcast(roomId, CHAT, data, except = conn.mid)
            }
            // business frames and room messages a member sends (mic actions and the like) go to the others as they are
            else -> if (conn.room == roomId && (msg.optInt("type") == BUSINESS || msg.optInt("type") >= CHAT)) {
                broadcast(roomId, msg.optInt("type"), data, except = conn.mid)
            }
        }
    }

    private fun send(conn: Conn, text: String) = writeFrame(conn, 0x1, text.toByteArray(Charsets.UTF_8))

    private fun writeFrame(conn: Conn, op: Int, payload: ByteArray) {
        val out = ByteArrayOutputStream(payload.size + 10)
        out.write(0x80 or op)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> {
                out.write(126)
                out.write(payload.size shr 8)
                out.write(payload.size and 0xFF)
            }
            else -> {
                out.write(127)
                for (i in 7 downTo 0) out.write(((payload.size.toLong() shr (8 * i)) and 0xFF).toInt())
            }
        }
        out.write(payload)
        try {
            synchronized(conn) {
                conn.socket.getOutputStream().write(out.toByteArray())
                conn.socket.getOutputStream().flush()
            }
        } catch (e: Exception) {
            conns.remove(conn)
            runCatching { conn.socket.close() }
        }
    }
}
