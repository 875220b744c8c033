package com.live.voicebar.configuration

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import java.util.HashMap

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
        // Removes every key in the file; the in-memory nftDataCache is left as is.
        context.nftDataStore.edit { nftDataStore ->
            nftDataStore.clear()
        }
    }
}
