package unnamed

/** Where the room engine's logs and toasts go in the app. */
interface LogCallback {
    fun logError(tag: String, msg: String?, e: Throwable?)

    fun showToast(msg: String)

    fun logUi(log: String)

    fun logInfo(tag: String, msg: String?)
}

/** The app hands its log sink to the engine under this name. */
typealias RoomStateListener = LogCallback
