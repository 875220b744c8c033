package unnamed

import okhttp3.Dns

/**
 * The DNS the app's HTTP clients resolve host names with: the system resolver.
 */
class AppDns private constructor() {

    fun dns(): Dns = Dns.SYSTEM

    companion object {
        @JvmField
        val instance = AppDns()
    }
}
