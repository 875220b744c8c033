package unnamed

import android.net.Uri
import com.solvevio.voice_live.VoiceLiveEngine
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The room socket: one WebSocket to [host] (a ws:// or wss:// URL; [port], when positive, replaces
 * the URL's port), carrying one JSON object per text frame. The common parameters go in the query.
 */
class SocketClient(private val host: String, private val port: Int) {
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
    }
    @Volatile
    private var socket: WebSocket? = null
    @Volatile
    private var connected = false
    private var messageListener: SocketCallbacks.MessageCallback? = null
    private var stateListener: SocketCallbacks.StateCallback? = null

    fun setMessageListener(listener: SocketCallbacks.MessageCallback?) {
        messageListener = listener
    }

    fun setStateListener(listener: SocketCallbacks.StateCallback?) {
        stateListener = listener
    }

    fun isConnected(): Boolean = connected

    private fun buildUrl(): String {
        var uri = Uri.parse(host)
        if (port > 0 && uri.port != port) {
            uri = uri.buildUpon().encodedAuthority("${uri.host}:$port").build()
        }
        val builder = uri.buildUpon()
        runCatching { VoiceLiveEngine.roomStore.appendCommonParams(builder) }
        return builder.build().toString()
    }

    /** Opens the socket unless one is open or opening. */
    @Synchronized
    fun connect() {
        if (socket != null) return
        stateListener?.onStartup()
        val request = Request.Builder().url(buildUrl()).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connected = true
                stateListener?.onConnected()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                messageListener?.onMessage(JsonHelper.toJsonObject(text))
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                dropped(webSocket)
                stateListener?.onIdle()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                dropped(webSocket)
                stateListener?.onFailure(response?.code ?: 0, t.message)
            }
        })
    }

    @Synchronized
    private fun dropped(webSocket: WebSocket) {
        if (socket === webSocket) {
            socket = null
            connected = false
        }
    }

    /** Sends one message; false when the socket is not open. */
    fun send(message: JSONObject): Boolean = connected && socket?.send(message.toString()) == true

    /** Closes the socket; connect() opens a new one. */
    @Synchronized
    fun release() {
        val s = socket ?: return
        socket = null
        connected = false
        s.close(1000, null)
        stateListener?.onShutdown()
    }
}
