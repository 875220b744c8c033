/*
 * Stores statistic entries as StatHolder parcelables in a single-process MMKV file that is opened
 * lazily on first use. A marker entry keyed MMKV is written when absent. The subStringEquals
 * checks keep that marker out of keys() and remove(), so callers only list and delete statistic
 * keys.
 */
package com.live.voicebar.analytics.cache

import android.os.Parcelable
import com.live.voicebar.analytics.StatHolder
import com.live.voicebar.initializer.logger
import com.tencent.mmkv.MMKV
import unnamed.StatStore
import unnamed.StatTracker
import unnamed.subStringEquals

object StatMMKVImpl : StatStore {

    private val mmkvCache by lazy {
        // mmkvWithID is asserted non-null, so a failed open throws on first access instead of
        // leaving getMmkv null.
        val analyticsKV = MMKV.mmkvWithID("analytic.dat", MMKV.SINGLE_PROCESS_MODE)!!.apply {
            if (!this.containsKey("MMKV")) {
                this.encode("MMKV", "MMKV")
            }
        }
        analyticsKV
    }

    override fun get(key: String): Parcelable? {
        return getMmkv()?.decodeParcelable(key, StatHolder::class.java)
    }

    override fun put(key: String, value: Parcelable?) {
        // A null value is only logged in debug mode; nothing is stored, and any existing entry
        // under the key is kept.
        if (value == null) {
            if (StatTracker.instance.isDebug) {
                logger.info("StatMMKVImpl", "key:${key}  value:${value}")
            }
            return
        }
        getMmkv()?.encode(key, value)
    }

    override fun keys(): MutableList<String> {
        return getMmkv()?.allKeys()!!.filter {
            !"MMKV".subStringEquals(
                it,
                true
            )
        }.toMutableList()
    }

    override fun remove(vararg keys: String) {
        if (keys.size == 1) {
            logger.info("StatMMKVImpl", "remove keys size:${keys[0]}")
        } else {
            logger.info("StatMMKVImpl", "remove keys size:${keys.size}")
        }

        keys.forEach { key ->
            if (!"MMKV".subStringEquals(key, true)) {
                getMmkv()?.remove(key)
            }
        }
    }

    override fun limit(): Int {
        return 1024 * 2
    }

    /**
     * count() also counts the marker entry that keys() filters out.
     */
    override fun size(): Long {
        return getMmkv()?.count() ?: 0L
    }

    fun isAvailable(): Boolean {
        return getMmkv() != null
    }

    fun getMmkv(): MMKV? {
        return mmkvCache
    }

}
