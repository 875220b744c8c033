package unnamed

import com.live.voicebar.message.entity.Remote
import com.norlavio.mojito.proto.Push
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.util.zip.GZIPInputStream

/**
 * The push socket's framing: each packet goes as a varint of its length, its bytes and one zero
 * byte (Paladin.readSocket reads the same).
 */
object SocketHelper {
    private const val CONNECT_TIMEOUT_MS = 10_000

    @JvmStatic
    fun encode(packet: Push.Packet): ByteArray {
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
        return out.toByteArray()
    }

    @JvmStatic
    fun connect(remote: Remote): Socket {
        val socket = Socket()
        socket.keepAlive = true
        socket.connect(InetSocketAddress(remote.ip, remote.port.toInt()), CONNECT_TIMEOUT_MS)
        return socket
    }

    @JvmStatic
    fun closeQuietly(socket: Socket?) {
        try {
            socket?.close()
        } catch (ignored: Exception) {
        }
    }

    /** Expands a gzip-compressed packet body (zip_type 1). */
    @JvmStatic
    fun decompress(data: ByteArray): ByteArray = GZIPInputStream(data.inputStream()).use { it.readBytes() }
}
