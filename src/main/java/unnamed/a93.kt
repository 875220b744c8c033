@file:JvmName("a93")

package unnamed

/**
 * Returns the value for [key], throwing [NoSuchElementException] if the key is missing.
 */
public fun <K, V> Map<K, V>.a(key: K): V {
    if (this is x83) return t(key)

    // A null from get may be a stored null, so containsKey tells it apart from a missing key.
    val value = get(key)
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }

    return value as V
}
