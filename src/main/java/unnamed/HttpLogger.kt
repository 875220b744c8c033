/*
 * Logs OkHttp call events to logcat under one tag, each line prefixed with the request URL and
 * filtered by the bit flags in level.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * Logs the course of each HTTP call under a tag. level is a set of flags: CALL (start, end,
 * failure), CONNECT (dns and connection), REQUEST (request headers) and RESPONSE (status and
 * headers); 15 logs all of them.
 */
class HttpLogger private constructor(private val tag: String) : EventListener() {
    /**
     * Each instance starts with CALL only; set CALL or RESPONSE (9) to add status lines without
     * DNS or header output.
     */
    var level: Int = CALL

    private fun log(flag: Int, call: Call, message: String) {
        // Kotlin's infix and binds tighter than !=, so this is a mask test: level 5 (CALL and
        // REQUEST) with flag CONNECT (2) gives 0 and nothing is logged.
        if (level and flag != 0) Log.d(tag, "${call.request().url}: $message")
    }

    override fun callStart(call: Call) = log(CALL, call, "start ${call.request().method}")

    override fun callEnd(call: Call) = log(CALL, call, "end")

    override fun callFailed(call: Call, ioe: IOException) = log(CALL, call, "failed: $ioe")

    /**
     * DNS results and connection attempts share the CONNECT flag.
     */
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) =
        log(CONNECT, call, "dns $domainName -> $inetAddressList")

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) =
        log(CONNECT, call, "connect $inetSocketAddress")

    override fun connectFailed(
        call: Call,
        inetSocketAddress: InetSocketAddress,
        proxy: Proxy,
        protocol: Protocol?,
        ioe: IOException
    ) = log(CONNECT, call, "connect failed $inetSocketAddress: $ioe")

    override fun requestHeadersEnd(call: Call, request: Request) =
        log(REQUEST, call, "request headers ${request.headers.names()}")

    override fun responseHeadersEnd(call: Call, response: Response) =
        log(RESPONSE, call, "response ${response.code} ${response.message}")

    /**
     * Each flag is a distinct bit, so they can be combined with or.
     */
    companion object {
        const val CALL = 1
        const val CONNECT = 2
        const val REQUEST = 4
        const val RESPONSE = 8

        // The constructor is private, so this is the only way to get an instance.
        @JvmStatic
        fun create(tag: String): HttpLogger = HttpLogger(tag)
    }
}
