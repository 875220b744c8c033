/*
 * Adds static extension helpers to CollectionUtils: the size of an Iterable when it is a
 * Collection, with a fallback otherwise, and flattening nested iterables into one new list in
 * iteration order.
 */
package unnamed

open class CollectionUtils2 : CollectionUtils() {
    companion object {

        @JvmStatic
        inline fun <T> Iterable<T>.sizeOrDefault(defaultValue: Int): Int =
            if (this is Collection<*>) size else defaultValue

        @JvmStatic
        inline fun <T> Iterable<T>.sizeOrNull(): Int? =
            if (this is Collection<*>) size else null


        @JvmStatic
        fun <T> Iterable<Iterable<T>>.flattenLists(): List<T> {
            val list = mutableListOf<T>()
            forEach { iter ->
                list.addAll(iter)
            }
            return list

        }
    }
};
