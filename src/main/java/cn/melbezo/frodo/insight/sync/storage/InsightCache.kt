package cn.melbezo.frodo.insight.sync.storage

import android.os.Parcelable

/** Events waiting for the next sync, in arrival order; past maxSize the oldest go. */
object InsightCache {
    const val maxSize = 1000L
    private val items = LinkedHashMap<String, Parcelable>()

    val size: Long
        @Synchronized get() = items.size.toLong()

    @Synchronized
    fun getAllKeys(): Array<String>? = items.keys.toTypedArray()

    @Synchronized
    fun getItem(key: String): Parcelable? = items[key]

    @Synchronized
    fun put(key: String, item: Parcelable) {
        items[key] = item
        while (items.size > maxSize) items.remove(items.keys.first())
    }

    @Synchronized
    fun remove(vararg keys: String) {
        keys.forEach { items.remove(it) }
    }
}
