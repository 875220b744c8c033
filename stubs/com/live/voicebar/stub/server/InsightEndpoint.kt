// Stand-in for the insight SDK's server: its report and log-task routes over HTTPS on loopback, with a self-signed certificate for 127.0.0.1 that the app is made to trust.
package com.live.voicebar.stub.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.Provider
import java.security.Security
import java.util.UUID
import java.util.concurrent.Executor
import java.util.zip.GZIPInputStream
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class InsightEndpoint {
    /** The reports received, as the SDK sent them, and the log tasks by id (with their log file once reported). */
    val crashReports = ArrayList<JSONObject>()
    val networkReports = ArrayList<JSONObject>()
    val videoReports = ArrayList<JSONObject>()
    val tasks = LinkedHashMap<String, JSONObject>()
    private var lastTask = 0L

    private val password = UUID.randomUUID().toString().toCharArray()
    private val keyStore = makeKeyStore()
    private lateinit var https: HttpsServer

    /** Host and port, as the native library's getHost answers them (hostUrl adds "https://"). */
    val host: String get() = "127.0.0.1:${https.address.port}"

    /**
     * The TLS provider of the app's connections under Robolectric: Conscrypt (the JDK's own fails in its sandbox),
     * which is not yet registered when a test class starts the server before its first test; else the JVM's default.
     */
    private val tls: Provider? = Security.getProvider("Conscrypt")
        ?: runCatching { Class.forName("org.conscrypt.OpenSSLProvider").getDeclaredConstructor().newInstance() as Provider }.getOrNull()

    private fun tlsContext(): SSLContext = if (tls != null) SSLContext.getInstance("TLS", tls) else SSLContext.getInstance("TLS")

    /** A TLS context that trusts this endpoint's certificate. */
    private val clientContext: SSLContext by lazy {
        val trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(keyStore) }
        tlsContext().apply { init(null, trust.trustManagers, null) }
    }

    fun start(pool: Executor) {
        val keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keyStore, password) }
        val context = tlsContext().apply { init(keys.keyManagers, null, null) }
        https = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        https.httpsConfigurator = HttpsConfigurator(context)
        https.executor = pool
        https.createContext("/") { ex -> serve(ex) }
        https.start()
    }

    /** Makes HttpsURLConnection (the SDK's ktor engine) trust this endpoint's certificate. */
    fun trust() = HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.socketFactory)

    fun stop() = https.stop(0)

    /** A key pair and self-signed certificate for 127.0.0.1, made by the JDK's keytool in a temporary PKCS12 file. */
    private fun makeKeyStore(): KeyStore {
        val file = File.createTempFile("insight", ".p12").apply { delete() }
        try {
            val keytool = File(System.getProperty("java.home"), "bin/keytool").path
            val process = ProcessBuilder(
                keytool, "-genkeypair", "-alias", "insight", "-keyalg", "EC", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1", "-validity", "7", "-storetype", "PKCS12", "-keystore", file.path,
                "-storepass", String(password)
            ).redirectErrorStream(true).start()
            val out = process.inputStream.readBytes()
            check(process.waitFor() == 0) { "keytool failed: " + String(out) }
            return KeyStore.getInstance("PKCS12", "SUN").apply { file.inputStream().use { load(it, password) } }
        } finally {
            file.delete()
        }
    }

    private fun serve(ex: HttpExchange) {
        try {
            val raw = ex.requestBody.readBytes()
            val bytes = if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(raw.inputStream()).readBytes() else raw
            val body = JSONObject(bytes.toString(Charsets.UTF_8))
            val envelope = JSONObject().put("ret", 1).put("msg", "")
            synchronized(this) {
                when (ex.requestURI.path) {
                    "/appcrash/report" -> {
                        crashReports += body
                        StubServer.log("insight crash report ${body.optString("report_id")} (${body.optString("crash_type")}) from ${body.optString("did")}")
                    }
                    "/network/report" -> networkReports += body
                    "/smartvideo/report" -> videoReports += body
                    "/applog/create_task" -> {
                        val id = (++lastTask).toString()
                        tasks[id] = body
                        envelope.put("data", JSONObject().put("task_id", id))
                    }
                    "/applog/report_log_info" -> tasks[body.optString("task_id")]?.put("log", body)
                        ?: envelope.put("ret", -1).put("msg", "no such task")
                    else -> envelope.put("ret", -404).put("msg", "no such path ${ex.requestURI.path}")
                }
            }
            reply(ex, if (envelope.getInt("ret") == -404) 404 else 200, envelope)
        } catch (t: Throwable) {
            StubServer.log("insight error on ${ex.requestURI}: $t")
            reply(ex, 500, JSONObject().put("ret", -1).put("msg", t.toString()))
        }
    }

    private fun reply(ex: HttpExchange, code: Int, json: JSONObject) {
        val bytes = json.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
