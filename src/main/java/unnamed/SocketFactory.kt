package unnamed

/** How the engine's room socket is made: its address, its retry policy and whether it reconnects by itself. */
class SocketFactory(val config: SocketConfig, val retryPolicy: RetryPolicy = RetryPolicy(), val autoReconnect: Boolean = false) {
    fun serverConfig(): ServerConfig = ServerConfig(config.url, this)
}
