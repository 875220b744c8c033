package unnamed

/** A map of values by key that creates a missing value with create(key). */
abstract class ViewCache {
    private val values = LinkedHashMap<Any, Any?>()

    abstract fun create(key: Any): Any?

    @Synchronized
    fun get(key: Any): Any? = values[key] ?: create(key)?.also { values[key] = it }

    @Synchronized
    fun find(key: Any): Any? = values[key]

    @Synchronized
    fun remove(key: Any): Any? = values.remove(key)

    /** Copies every value into out and returns it, or null when there is none. */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <V> takeAll(out: ArrayList<V>): List<V>? {
        if (values.isEmpty()) return null
        for (value in values.values) out.add(value as V)
        return out
    }
}
