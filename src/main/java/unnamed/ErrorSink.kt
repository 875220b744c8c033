package unnamed

/** Receives what ServerChannel.mapError reads out of a failed request. */
interface ErrorSink {
    fun setCode(code: Int)
    fun setData(data: Any?)
    fun setMessage(message: String?)
    fun setError(error: Throwable?)
}
