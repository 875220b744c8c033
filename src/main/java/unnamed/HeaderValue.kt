/*
 * One header value with its parameters. Its quality is the q parameter when that parses into the
 * range 0 to 1, and 1.0 otherwise.
 */
package unnamed

data class HeaderValue(val value: String, val params: List<HeaderParam>) {

    val quality: Double =
        params.firstOrNull { it.name == "q" }?.value
            ?.let { DoubleParser.parseOrNull(it) }
            ?.takeIf { it in 0.0..1.0 } ?: 1.0

}
