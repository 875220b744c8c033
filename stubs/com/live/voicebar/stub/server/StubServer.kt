// Stand-in for the app's server: the HTTP API, the voice room WebSocket, the push socket and the object storage on loopback, answering from in-memory state.
package com.live.voicebar.stub.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A failed call: the envelope's ret and msg. */
class Fail(val ret: Int, msg: String) : RuntimeException(msg)

/** One API request: its path, its JSON body and the member its token names (0 for none). */
class Call(val server: StubServer, val path: String, val body: JSONObject, val mid: Long, val raw: ByteArray, val contentType: String) {
    val state: ServerState get() = server.state

    /** The calling member; an unknown or missing token fails with -11, which logs the app out. */
    fun me(): Account = state.accounts[mid]?.takeIf { !it.destroyed } ?: throw Fail(ServerState.UNKNOWN_TOKEN, "token invalid")

    fun long(vararg keys: String): Long {
        for (k in keys) if (body.has(k)) return body.optLong(k, 0L)
        return 0L
    }

    fun int(vararg keys: String): Int {
        for (k in keys) if (body.has(k)) return body.optInt(k, 0)
        return 0
    }

    fun str(vararg keys: String): String? {
        for (k in keys) if (body.has(k) && !body.isNull(k)) return body.optString(k)
        return null
    }

    fun longs(key: String): List<Long> {
        val a = body.optJSONArray(key) ?: return str(key)?.trim('[', ']')?.split(',')?.mapNotNull { it.trim().toLongOrNull() } ?: emptyList()
        return (0 until a.length()).map { a.optLong(it) }
    }

    fun strings(key: String): List<String> {
        val a = body.optJSONArray(key) ?: return str(key)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
        return (0 until a.length()).map { a.optString(it) }
    }

    /** The paging start: the cursor ("next_cb" or "cursor") or "offset", as an index. */
    fun start(): Int = (str("next_cb", "cursor")?.toIntOrNull() ?: int("offset")).coerceAtLeast(0)

    /** One page of [items] as PageResult: list, next_cb, more, total, offset. */
    fun <T> page(items: List<T>, size: Int = 20, toJson: (T) -> Any): JSONObject {
        val from = start().coerceAtMost(items.size)
        val to = (from + size).coerceAtMost(items.size)
        return JSONObject()
            .put("list", JSONArray(items.subList(from, to).map(toJson)))
            .put("next_cb", to.toString())
            .put("more", if (to < items.size) 1 else 0)
            .put("total", items.size)
            .put("offset", to)
    }
}

class StubServer private constructor() {
    val state = ServerState(this)
    private val routes = HashMap<String, (Call) -> Any?>()
    private lateinit var http: HttpServer
    private lateinit var pool: ExecutorService
    lateinit var roomSocket: RoomSocket
        private set
    lateinit var pushSocket: PushSocket
        private set
    lateinit var objectSocket: ObjectSocket
        private set
    val insight = InsightEndpoint()

    val port: Int get() = http.address.port

    /** Base URL of the HTTP API, as HttpEngine takes it. */
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun route(path: String, handler: (Call) -> Any?) {
        routes["/" + path.trimStart('/')] = handler
    }

    fun paths(): Set<String> = routes.keys

    private fun begin() {
        AccountRoutes.register(this)
        FeedRoutes.register(this)
        ChatRoutes.register(this)
        RoomRoutes.register(this)
        NftRoutes.register(this)
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.executor = pool
        http.createContext("/") { ex -> serve(ex) }
        http.start()
        roomSocket = RoomSocket(this).also { it.start() }
        pushSocket = PushSocket(this).also { it.start() }
        objectSocket = ObjectSocket(this).also { it.start() }
        insight.start(pool)
        pointApp()
        log("HTTP API at $baseUrl, room socket at ws://127.0.0.1:${roomSocket.port}/ws, push socket at 127.0.0.1:${pushSocket.port}, object storage at ${objectSocket.url}, insight at https://${insight.host}")
    }

    /** Points the app's settings (the API host, the room socket and the insight host, with trust in its certificate) at this server. */
    fun pointApp() {
        System.setProperty("voicebar.api.host", baseUrl)
        System.setProperty("voicebar.socket.url", "ws://127.0.0.1:${roomSocket.port}/ws")
        System.setProperty("frodo.insight.host", insight.host)
        insight.trust()
        // the insight SDK's log store (its STS answer): the object storage, named by a host name, as the storage SDK refuses https://ip
        System.setProperty("frodo.sts.ep", objectSocket.url.replace("127.0.0.1", "localhost"))
        System.setProperty("frodo.sts.aid", stsKey)
        System.setProperty("frodo.sts.sid", stsKey)
        System.setProperty("frodo.sts.bucket", "log")
    }

    /** The log store's access key, which the object storage accepts as it does an upload token. */
    private val stsKey: String by lazy { synchronized(state) { state.md5("sts" + state.random.nextLong()).also { state.uploadSigs.add(it) } } }

    /** Stops the servers and clears the settings that pointed the app at them. */
    fun stop() {
        http.stop(0)
        pool.shutdownNow()
        roomSocket.stop()
        pushSocket.stop()
        objectSocket.stop()
        insight.stop()
        if (System.getProperty("voicebar.api.host") == baseUrl) System.clearProperty("voicebar.api.host")
        System.clearProperty("voicebar.socket.url")
        System.clearProperty("frodo.insight.host")
        listOf("ep", "aid", "sid", "bucket").forEach { System.clearProperty("frodo.sts.$it") }
    }

    /** A test's own call: marks an unpaid order paid and credits its coins. */
    fun markPaid(orderId: String): Boolean = state.markPaid(orderId)

    private fun serve(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            val raw = ex.requestBody.readBytes()
            val contentType = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val query = ex.requestURI.rawQuery ?: ""
            if (path.startsWith(ServerState.FILES) || ex.requestMethod == "PUT" || ex.requestMethod == "HEAD" ||
                query.contains("uploads") || query.contains("uploadId")
            ) {
                state.serveFile(ex, path, raw)
                return
            }
            val handler = routes[path]
            if (handler == null) {
                reply(ex, 404, JSONObject().put("ret", -404).put("msg", "no such path $path").put("data", JSONObject.NULL))
                return
            }
            val body = if (contentType.startsWith("multipart")) multipartJson(raw, contentType)
            else raw.toString(Charsets.UTF_8).trim().let { if (it.startsWith("{")) JSONObject(it) else JSONObject() }
            val token = body.optString("token", "")
            // a stale token fails with -11, except on the calls that sign in
            val mid = if (token.isEmpty()) 0L else synchronized(state) { state.tokens[token] } ?: if (path in SIGN_IN) 0L else -1L
            val envelope = JSONObject()
            if (mid < 0) {
                envelope.put("ret", ServerState.UNKNOWN_TOKEN).put("msg", "token invalid").put("data", JSONObject.NULL)
            } else {
                try {
                    val data = synchronized(state) { handler(Call(this, path, body, mid, raw, contentType)) }
                    envelope.put("ret", 1).put("msg", "").put("data", if (data == null || data == Unit) JSONObject() else data)
                } catch (f: Fail) {
                    envelope.put("ret", f.ret).put("msg", f.message).put("data", JSONObject.NULL)
                }
            }
            reply(ex, 200, envelope)
        } catch (t: Throwable) {
            log("error on ${ex.requestURI}: $t")
            reply(ex, 500, JSONObject().put("ret", -1).put("msg", t.toString()).put("data", JSONObject.NULL))
        }
    }

    /** The "data" part of a multipart upload as JSON, with the file part's size. */
    private fun multipartJson(raw: ByteArray, contentType: String): JSONObject {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        val text = String(raw, Charsets.ISO_8859_1)
        val json = JSONObject()
        for (part in text.split("--$boundary")) {
            val head = part.substringBefore("\r\n\r\n", "")
            val content = part.substringAfter("\r\n\r\n", "").removeSuffix("\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            if (head.contains("filename=")) {
                json.put("__file_size", content.length)
                json.put("__file_name", Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1))
                json.put("__file_bytes", content)
            } else if (name == "data") {
                runCatching { JSONObject(String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)) }.getOrNull()?.let { d ->
                    d.keys().forEach { json.put(it, d.get(it)) }
                }
            } else {
                json.put(name, String(content.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8))
            }
        }
        return json
    }

    private fun reply(ex: HttpExchange, code: Int, json: JSONObject) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        private val SIGN_IN = setOf("/account/login", "/account/get_phone_code", "/account/login_phone", "/account/login_onekey")

        @Volatile
        private var running: StubServer? = null

        /** Starts a server on free loopback ports and points the app's settings at it. */
        @JvmStatic
        fun start(): StubServer = StubServer().also { it.begin(); running = it }

        /** The server that was started last, if any. */
        @JvmStatic
        fun current(): StubServer? = running

        @JvmStatic
        fun log(msg: String) = println("StubServer: $msg")
    }
}
