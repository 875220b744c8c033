/*
 * Logs key-value pairs at debug, info and error levels.
 */
package unnamed

interface KeyValueLogger {

    fun logDebug(key: String, value: Any?)

    fun logInfo(key: String, value: Any?)

    fun logError(key: String, value: Any?)
}
