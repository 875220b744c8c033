/*
 * Builds the app-wide CacheLogger. Its setup callback initialises LogDispatcher on the app scope
 * with the storage cache and log directories, loads native libraries through NativeLibraryLoader,
 * then reports true through result.
 */
package com.live.voicebar.initializer

import com.live.voicebar.storage.Storage
import com.mitalin.log.CacheLogger
import kotlinx.coroutines.launch
import unnamed.AppContextProvider
import unnamed.NativeLibraryLoader
import unnamed.LogDispatcher
import unnamed.appScope

val logger = CacheLogger { result ->
    appScope().launch {
        LogDispatcher.setDebug(false)
        LogDispatcher.init(
            cacheDir = Storage.logCacheDir,
            logDir = Storage.logDir,
            logPrefix = "bitea"
        ) { libName ->
            NativeLibraryLoader.loadLibrary(AppContextProvider.get(), libName)
            true
        }
        result(true)
    }
}
