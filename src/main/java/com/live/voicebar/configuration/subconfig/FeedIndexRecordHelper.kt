/*
 * Stores the index of the last acted-on feed post as an int preference, with an in-memory copy in
 * the shared NftDataStore cache. Reads check the cache first and only fall back to the data store
 * on the IO dispatcher. Writes update the cache before persisting, so a read right after a write
 * sees the new value without waiting for disk.
 */
package com.live.voicebar.configuration.subconfig

import androidx.datastore.preferences.core.intPreferencesKey
import com.live.voicebar.configuration.NftDataStore
import com.live.voicebar.configuration.setValue
import kotlinx.coroutines.withContext
import unnamed.AppContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull

object FeedIndexRecordHelper {

    private const val KEY_LAST_ACTION_POST_INDEX = "nft_last_action_post_index"

    suspend fun getLastActionPostIndex(): Int {
        val appContext = AppContextProvider.getContext()
        val _KEY_LAST_ACTION_POST_INDEX = KEY_LAST_ACTION_POST_INDEX;
        if (_KEY_LAST_ACTION_POST_INDEX.isEmpty()) {
            return -1
        }

        // Locks the same cache instance the setter locks, so cache reads and writes for this key
        // are serialized.
        synchronized(NftDataStore.cache()) {
            val cached = NftDataStore.cache()[_KEY_LAST_ACTION_POST_INDEX]
            if (cached != null && cached is Int?) return cached ?: 0
        }

        val dataStore =
            NftDataStore.dataStore(appContext)
        val value = withContext(Dispatchers.IO) {
            val key = intPreferencesKey(_KEY_LAST_ACTION_POST_INDEX)
            dataStore.data.firstOrNull()?.get(key)
        }
        // Returns -1 when nothing is cached or stored yet, such as before the first
        // setLastActionPostIndex call.
        return (value as? Int) ?: -1;
    }

    suspend fun setLastActionPostIndex(index: Int) {

        val appContext = AppContextProvider.getContext()
        val _KEY_LAST_ACTION_POST_INDEX = KEY_LAST_ACTION_POST_INDEX;
        if (_KEY_LAST_ACTION_POST_INDEX.isEmpty()) {
            return
        }

        synchronized(NftDataStore.cache()) {
            NftDataStore.cache().put(_KEY_LAST_ACTION_POST_INDEX, index)
        }
        val dataStore =
            NftDataStore.dataStore(appContext)
        withContext(Dispatchers.IO) {
            dataStore.setValue(_KEY_LAST_ACTION_POST_INDEX, index)
        }
    }
}
