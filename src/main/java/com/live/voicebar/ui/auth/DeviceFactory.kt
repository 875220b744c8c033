/*
 * Supplies a device id and an install id, each kept in memory after its first lookup and persisted
 * in NftDataStore under its own key. getDid returns the install id when hardware ids are not
 * allowed; otherwise it tries the stored value, then the Android id, then a random UUID.
 */
package com.live.voicebar.ui.auth

import android.annotation.SuppressLint
import android.provider.Settings
import com.live.voicebar.configuration.NftDataStore
import com.live.voicebar.configuration.get
import com.live.voicebar.configuration.set
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import unnamed.AppContextProvider
import unnamed.DeviceIdPolicy

object DeviceFactory {
    /**
     * An empty value means not yet loaded, so each lookup goes to the store until a value is
     * cached.
     */
    private val installIdCache = AtomicReference("")
    private val didCache = AtomicReference("")
    private val deviceCache = AtomicReference("")


    @SuppressLint("HardwareIds")
    suspend fun getDid(): String {
        // Without permission to read the hardware id, the install id serves as the device id
        if (!DeviceIdPolicy.isHardwareIdAllowed()) return getInstallId()
        val value = didCache.get()
        if (value.isNotEmpty()) {
            return value
        }
        // A stored id is reused, so later launches get the same value without reading system
        // settings.
        var did = NftDataStore.get("key_did", "")
        if (did.isEmpty()) {
            try {
                did = Settings.Secure.getString(AppContextProvider.get().contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Throwable) {
                e.printStackTrace()
                // If reading the Android id throws, a random UUID is saved and kept as the device
                // id from then on.
                did = UUID.randomUUID().toString()
            }
            NftDataStore["key_did"] = did
        }
        didCache.set(did)
        return did
    }

    /**
     * Blocks the calling thread until getDid finishes, for callers outside a coroutine.
     */
    fun getDidSync(): String = runBlocking {
        getDid()
    }


    suspend fun getInstallId(): String {
        val value = installIdCache.get()
        if (value.isNotEmpty()) {
            return value
        }
        // A new UUID is made only when nothing is stored yet, and it is saved before being cached.
        val id = NftDataStore["key_install_id", ""]
        if (id.isEmpty()) {
            val fallback = UUID.randomUUID().toString()
            NftDataStore["key_install_id"] = fallback
            installIdCache.set(fallback)
            return fallback
        }
        installIdCache.set(id)
        return id
    }
}
