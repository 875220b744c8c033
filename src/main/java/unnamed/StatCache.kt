package unnamed

import android.os.Parcelable
import com.live.voicebar.analytics.cache.StatMMKVImpl

/** The stat records waiting to be sent, kept in the MMKV stat store until a batch is sent. */
class StatCache private constructor() {

    fun put(key: String, value: Parcelable?) = StatMMKVImpl.put(key, value)

    fun get(key: String): Parcelable? = StatMMKVImpl.get(key)

    fun keys(): MutableList<String> = StatMMKVImpl.keys()

    fun remove(vararg keys: String) = StatMMKVImpl.remove(*keys)

    fun count(): Long = StatMMKVImpl.size()

    fun limit(): Int = StatMMKVImpl.limit()

    companion object {
        @JvmStatic
        val instance: StatCache by lazy { StatCache() }
    }
}
