/*
 * Wraps an array's iterator in a top-level function callable from Java.
 */
@file:JvmName("ArrayIterators")

package unnamed

fun <T> arrayIterator(array: Array<T>): Iterator<T> {
    return array.iterator()
}
