/*
 * Wraps an AtomicReferenceArray that grows on out-of-range writes; reads past the end return null
 * instead of throwing.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

internal class ExpandableArray<T>(initialLength: Int) {
    @Volatile
    private var array: AtomicReferenceArray<T> = AtomicReferenceArray(initialLength)

    fun size(): Int {
        return array.length()
    }

    operator fun get(index: Int): T? {
        val array = this.array
        return if (index < array.length()) array.get(index) else null
    }

    operator fun set(index: Int, value: T) {
        val array = array
        val length = array.length()

        if (index < length) {
            array.set(index, value)
        } else {
            // Grows to at least double the length: with length 4, index 10 gives 11 and index 4
            // gives 8. The copied array replaces the volatile field only after the new slot is
            // set.
            val newSize: Int = (index + 1).coerceAtLeast(length * 2)
            val newArray = AtomicReferenceArray<T>(newSize)
            for (i in 0 until length) {
                newArray[i] = array[i]
            }
            newArray[index] = value

            this.array = newArray
        }
    }

}
