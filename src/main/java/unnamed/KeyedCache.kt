package unnamed

/** A map that makes a value with [create] the first time a key is asked for. */
abstract class KeyedCache<K, V> {
    private val map = HashMap<K, V>()

    abstract fun create(key: K): V

    @Synchronized
    fun get(key: K): V = map.getOrPut(key) { create(key) }

    /** The value held for [key], without making one. */
    @Synchronized
    fun peek(key: K): V? = map[key]

    @Synchronized
    fun remove(key: K): V? = map.remove(key)
}
