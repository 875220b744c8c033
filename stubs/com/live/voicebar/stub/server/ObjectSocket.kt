// The server stand-in's object storage endpoint: the storage SDK's HTTP/1.1 uploads on a loopback socket, its replies written raw so header names keep the case the SDK reads.
package com.live.voicebar.stub.server

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

class ObjectSocket(private val server: StubServer) {
    private val listener = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

    /** The endpoint the upload config names. */
    val url: String get() = "http://127.0.0.1:${listener.localPort}"

    fun start() {
        Thread({
            while (!listener.isClosed) {
                val s = runCatching { listener.accept() }.getOrNull() ?: break
                Thread({ runCatching { serve(s) }; runCatching { s.close() } }, "stub-object-conn").apply { isDaemon = true }.start()
            }
        }, "stub-object").apply { isDaemon = true }.start()
    }

    fun stop() {
        runCatching { listener.close() }
    }

    private fun serve(s: Socket) {
        val input = BufferedInputStream(s.getInputStream())
        val out = s.getOutputStream()
        // The connection stays open for more requests even when the client sends Connection:
        // close, which an HTTP/1.1 server answers by closing after its reply.
        while (true) {
            val request = line(input) ?: return
            if (request.isEmpty()) continue
            val (method, target) = request.split(' ').let { it[0] to it[1] }
            val headers = HashMap<String, String>()
            while (true) {
                val h = line(input) ?: return
                if (h.isEmpty()) break
                headers[h.substringBefore(':').trim().lowercase()] = h.substringAfter(':').trim()
            }
            // A request sent with Expect: 100-continue gets no interim 100 reply before its body
            // is read, unlike a usual HTTP/1.1 server.
            val body = if (headers["transfer-encoding"].orEmpty().contains("chunked")) chunked(input)
            else input.readNBytes(headers["content-length"]?.toIntOrNull() ?: 0)
            val reply = server.state.serveFile(method, target.substringBefore('?'), target.substringAfter('?', ""), headers["authorization"] ?: "", body)
            val head = StringBuilder("HTTP/1.1 ${reply.status} ${REASONS[reply.status] ?: "Error"}\r\n")
            reply.headers.forEach { (k, v) -> head.append("$k: $v\r\n") }
            head.append("Content-Length: ${reply.body?.size ?: 0}\r\n\r\n")
            out.write(head.toString().toByteArray(Charsets.ISO_8859_1))
            if (method != "HEAD") reply.body?.let { out.write(it) }
            out.flush()
        }
    }

    private fun line(input: InputStream): String? {
        val b = ByteArrayOutputStream()
        while (true) {
            val c = input.read()
            if (c < 0) return if (b.size() == 0) null else b.toString(Charsets.ISO_8859_1)
            if (c == '\n'.code) return b.toString(Charsets.ISO_8859_1).removeSuffix("\r")
            b.write(c)
        }
    }

    private fun chunked(input: InputStream): ByteArray {
        val all = ByteArrayOutputStream()
        while (true) {
            val size = line(input)?.substringBefore(';')?.trim()?.toIntOrNull(16) ?: 0
            if (size == 0) {
                while (!line(input).isNullOrEmpty()) Unit
                return all.toByteArray()
            }
            all.write(input.readNBytes(size))
            line(input)
        }
    }

    companion object {
        private val REASONS = mapOf(200 to "OK", 403 to "Forbidden", 404 to "Not Found")
    }
}
