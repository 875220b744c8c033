/*
 * Static list helpers for Java callers; listOf and asList wrap the vararg array without copying
 * it.
 */
package unnamed

open class CollectionUtils {
    companion object {
        @JvmStatic fun <T> emptyList(): List<T> = kotlin.collections.emptyList()
        @JvmStatic fun <T> listOf(vararg items: T): List<T> = items.asList()
        @JvmStatic fun <T> asList(vararg items: T): List<T> = items.asList()
    }
}
