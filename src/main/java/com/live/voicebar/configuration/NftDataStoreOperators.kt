package com.live.voicebar.configuration

import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import unnamed.AppContextProvider

/**
 * The string stored under [key]: the in-memory map first, else the DataStore file, whose value is
 * then kept in the map; [default] when neither holds one.
 */
suspend operator fun NftDataStore.get(key: String, default: String): String {
    synchronized(cache()) { cache()[key] as? String }?.let { return it }
    val stored = withContext(Dispatchers.IO) {
        dataStore(AppContextProvider.get()).data.first()[stringPreferencesKey(key)]
    } ?: return default
    synchronized(cache()) { cache()[key] = stored }
    return stored
}

/** Keeps [value] under [key] in the in-memory map and in the DataStore file. */
suspend operator fun NftDataStore.set(key: String, value: String) {
    synchronized(cache()) { cache()[key] = value }
    dataStore(AppContextProvider.get()).setValue(key, value)
}
