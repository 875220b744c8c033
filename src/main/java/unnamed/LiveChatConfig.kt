/*
 * Settings for a live chat websocket connection. Only url and isConnected can be set from outside
 * the class.
 */
package unnamed

class LiveChatConfig {

    /** websocket url */
    var url: String = "wss://livechat.appsite.example/websocket"

    /** channel */
    var channel: String = "cheers-live"
        private set

    /** 心跳间隔 */
    var heartbeatInterval: Long = 50
        private set

    /** 是否连接 */
    var isConnected = false

    /** 重试次数 */
    var retryCount = 0
        private set
}
