package unnamed

import java.security.MessageDigest

/** A file-name-safe key for a URL: the hex MD5 of its text. */
object UrlHasher {
    @JvmStatic
    fun hash(url: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((url ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
