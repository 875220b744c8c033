package com.live.voicebar.configuration

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 收集NFT相关数据逻辑起始...
 */
object NftDataStore {
    /**
     * The delegate keeps one DataStore per process for the "nftData" file.
     */
    private val Context.nftDataStore: DataStore<Preferences> by preferencesDataStore(name = "nftData")
    private val nftDataCache: HashMap<String, Any> = hashMapOf()

    /** The in-memory values, read and written under its own lock. */
    fun cache(): HashMap<String, Any> = nftDataCache

    fun dataStore(context: Context): DataStore<Preferences> = context.nftDataStore

    suspend fun clear(context: Context) {
        // Removes every key in the file, then empties the in-memory nftDataCache.
        context.nftDataStore.edit { nftDataStore ->
            nftDataStore.clear()
        }
        synchronized(nftDataCache) { nftDataCache.clear() }
    }

    /**
     * The value stored under [key]: the in-memory map first, else the file (then kept in the map);
     * [defaultValue] when neither holds one of its type.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> getValue(context: Context, key: String, defaultValue: T): T {
        synchronized(nftDataCache) { nftDataCache[key] }?.let { cached ->
            if (defaultValue.javaClass.isInstance(cached)) return cached as T
        }
        // The key's type follows the default's, as setValue picks it from the value's.
        val prefKey = when (defaultValue) {
            is Int -> intPreferencesKey(key)
            is Double -> doublePreferencesKey(key)
            is String -> stringPreferencesKey(key)
            is Boolean -> booleanPreferencesKey(key)
            is Float -> floatPreferencesKey(key)
            is Long -> longPreferencesKey(key)
            else -> return defaultValue
        } as Preferences.Key<T>
        val stored = withContext(Dispatchers.IO) {
            context.nftDataStore.data.first()[prefKey]
        } ?: return defaultValue
        synchronized(nftDataCache) { nftDataCache[key] = stored }
        return stored
    }

    /** Keeps [value] under [key] in the in-memory map and in the file. */
    suspend fun setValue(context: Context, key: String, value: Any) {
        synchronized(nftDataCache) { nftDataCache[key] = value }
        context.nftDataStore.setValue(key, value)
    }
}
