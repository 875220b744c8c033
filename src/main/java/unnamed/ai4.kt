/*
 * Response body with a fixed length and source; the content type is parsed from the given string
 * on each call, and is null without one.
 */
package unnamed

class ai4(
    contentTypeString: String?,
    contentLength: Long,
    source: ay
) :
    so4() {
    private val c: String? = contentTypeString
    private val d: Long = contentLength
    private val e: ay = source

    override fun contentLength(): Long {
        return d
    }

    override fun contentType(): uc3? {
        return c?.let { uc3.e.b(it) }
    }

    override fun source(): ay {
        return e
    }
}
