package unnamed

import android.os.Parcelable

/** A key-value store of stat records waiting to be sent. */
interface StatStore {

    fun get(key: String): Parcelable?

    fun put(key: String, value: Parcelable?)

    fun keys(): MutableList<String>

    fun remove(vararg keys: String)

    /** The number of records the store is meant to hold. */
    fun limit(): Int

    fun size(): Long
}
