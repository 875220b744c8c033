package unnamed

/** Null checks written as calls. */
object ObjectUtils {
    fun isNull(any: Any?): Boolean = any == null
}
