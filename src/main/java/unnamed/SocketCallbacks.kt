package unnamed

import org.json.JSONObject

/** What the room socket reports to its owner. */
object SocketCallbacks {
    interface MessageCallback {
        fun onMessage(msg: JSONObject?)
    }

    interface StateCallback {
        fun onStartup()
        fun onConnected()
        fun onFailure(code: Int, msg: String?)
        fun onIdle()
        fun onShutdown()
    }
}
