package unnamed

/** Pages made on first request and kept by key until evicted. */
abstract class PageCache<K, V> {
    private val pages = LinkedHashMap<K, V>()

    abstract fun create(key: K): V

    operator fun get(key: K): V = pages.getOrPut(key) { create(key) }

    fun values(): Collection<V>? = pages.values

    fun evict(key: K) {
        pages.remove(key)
    }
}
