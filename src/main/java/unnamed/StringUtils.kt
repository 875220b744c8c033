/*
 * Exposes Kotlin's null-safe emptiness and blank checks and repeat as static methods for Java
 * callers.
 */
package unnamed

/** Null-safe string checks. */
object StringUtils {
    @JvmStatic fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
    @JvmStatic fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()
    @JvmStatic fun repeat(text: String, times: Int): String = text.repeat(times)
}
