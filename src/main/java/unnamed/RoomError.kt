/*
 * Collects the details of a failed room request as an ErrorSink. ServerChannel.mapError fills it
 * through the setters, and the room engine reads it back through the getters.
 */
package unnamed

import org.json.JSONObject

/**
 * A failed room request: [type] names the request (10 join, 11 detail refresh, 1 create), the
 * rest is filled in by ServerChannel.mapError.
 */
class RoomError(private val type: Int, private val ext: JSONObject? = null) : ErrorSink {
    /**
     * The code stays 0 until mapError sets one.
     */
    private var code = 0
    private var data: Any? = null
    private var message: String? = null
    private var error: Throwable? = null

    override fun setCode(code: Int) {
        this.code = code
    }

    override fun setData(data: Any?) {
        this.data = data
    }

    override fun setMessage(message: String?) {
        this.message = message
    }

    override fun setError(error: Throwable?) {
        this.error = error
    }

    fun errorType(): Int = type

    fun errorCode(): Int = code

    /**
     * Falls back to the throwable's message, and gives null when neither a message nor a throwable
     * was set.
     */
    fun errorMessage(): String? = message ?: error?.message

    /**
     * The data comes back as JSON in every case: a JSONObject as it is, a String parsed by
     * JsonHelper, and any other object first serialised by JsonUtils and then parsed.
     */
    fun errorData(): JSONObject? = when (val d = data) {
        is JSONObject -> d
        is String -> JsonHelper.toJsonObject(d)
        null -> null
        else -> JsonHelper.toJsonObject(JsonUtils.toJson(d, d.javaClass))
    }

    fun errorExtra(): JSONObject? = ext

    fun error(): Throwable? = error
}
