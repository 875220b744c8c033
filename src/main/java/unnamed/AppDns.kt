package unnamed

import okhttp3.Dns

/**
 * The DNS the app's HTTP clients resolve host names with: the system resolver.
 */
class xi2 private constructor() {

    fun a(): Dns = Dns.SYSTEM

    companion object {
        @JvmField
        val f = xi2()
    }
}
