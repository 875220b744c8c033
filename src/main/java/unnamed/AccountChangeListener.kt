/*
 * Callback for account events, reporting a created flag, two ids and log text.
 */
package unnamed

internal interface AccountChangeListener {
    fun onEvent(created: Boolean, sdkAid: Long, uid: Long, log: String)
}
