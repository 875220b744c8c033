/*
 * Holds the socket URL and debug flag, which start empty and false and change only through the
 * setters.
 */
package unnamed

/** Where the room socket connects. */
class SocketConfig {
    var url: String = ""
        private set
    var debug: Boolean = false
        private set

    fun setUrl(url: String) {
        this.url = url
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }
}
