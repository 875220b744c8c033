package unnamed

/** Where the video player writes its log lines. */
interface VideoLogger {
    fun log(tag: String, msg: String)

    fun print(tag: String, msg: String)
}
